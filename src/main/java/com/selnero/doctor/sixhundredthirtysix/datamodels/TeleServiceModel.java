package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One telemedicine service (chat, audio, video or email) with its price and validity.
 */
public class TeleServiceModel {

    private String has_data;
    private String display_price;
    private String description;
    private int telemedicine_availability_id;
    private int id;
    private String user_should_have_balance;
    private int price;
    private String validity;
    private String attention_type;
    private String telemedicine_service_type;
    private String payment_type;
    private String validity_type;
    private String response_time_type;
    private String response_time;
    private String is_running;
    private String end_time;

    public String getHas_data() {
        return has_data;
    }

    public void setHas_data(String has_data) {
        this.has_data = has_data;
    }

    public String getDisplay_price() {
        return display_price;
    }

    public void setDisplay_price(String display_price) {
        this.display_price = display_price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTelemedicine_availability_id() {
        return telemedicine_availability_id;
    }

    public void setTelemedicine_availability_id(int telemedicine_availability_id) {
        this.telemedicine_availability_id = telemedicine_availability_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_should_have_balance() {
        return user_should_have_balance;
    }

    public void setUser_should_have_balance(String user_should_have_balance) {
        this.user_should_have_balance = user_should_have_balance;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setAttention_type(String attention_type) {
        this.attention_type = attention_type;
    }

    public void setTelemedicine_service_type(String telemedicine_service_type) {
        this.telemedicine_service_type = telemedicine_service_type;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getValidity_type() {
        return validity_type;
    }

    public void setValidity_type(String validity_type) {
        this.validity_type = validity_type;
    }

    public String getResponse_time_type() {
        return response_time_type;
    }

    public void setResponse_time_type(String response_time_type) {
        this.response_time_type = response_time_type;
    }

    public String getResponse_time() {
        return response_time;
    }

    public void setResponse_time(String response_time) {
        this.response_time = response_time;
    }

    public void setIs_running(String is_running) {
        this.is_running = is_running;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}

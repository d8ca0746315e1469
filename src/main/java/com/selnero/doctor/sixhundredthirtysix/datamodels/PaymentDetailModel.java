package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Part of ResponsePaymentDetail (fields named as the server's JSON keys).
 */
public class PaymentDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String payment_type;
    private String amount_type;
    private String home_delivery;
    private String question_to_ask;
    private String answer_of_question;
    private String quantity;
    private String total_amount;
    private String image_path;
    private String title;
    private String comment;
    private String description;
    private String show_last_date;
    private String last_date;
    private String amount;
    private String discount_enable;
    private String maximum_order_quantity;
    private String ask_for_quanitiy;
    private String discount_type;
    private String discount_value;
    private String id;

    public String getPayment_type() {
        return payment_type;
    }

    public String getAmount_type() {
        return amount_type;
    }

    public String getHome_delivery() {
        return home_delivery;
    }

    public void setHome_delivery(String home_delivery) {
        this.home_delivery = home_delivery;
    }

    public String getQuestion_to_ask() {
        return question_to_ask;
    }

    public String getAnswer_of_question() {
        return answer_of_question;
    }

    public void setAnswer_of_question(String answer_of_question) {
        this.answer_of_question = answer_of_question;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public String getDescription() {
        return description;
    }

    public String getShow_last_date() {
        return show_last_date;
    }

    public String getLast_date() {
        return last_date;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount_enable() {
        return discount_enable;
    }

    public String getMaximum_order_quantity() {
        return maximum_order_quantity;
    }

    public String getAsk_for_quanitiy() {
        return ask_for_quanitiy;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public String getId() {
        return id;
    }
}

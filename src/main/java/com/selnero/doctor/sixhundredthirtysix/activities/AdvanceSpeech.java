/*
 * Runs a voice-driven prescription screen with five text fields: symptoms, medicines, frequency,
 * total and tests. Only the field selected by `current` is active. Each recognized phrase goes
 * into `search_function`, which scores every name in `data` with `split_combi`, appends the raw
 * phrase to the active field and offers the four best names as suggestions. Tapping a suggestion
 * calls `set_text` with "replace" to swap the raw phrase for the chosen name. It then calls
 * `update_cache` to record the choice in SharedPreferences, so that later scoring ranks names
 * chosen before for the same phrase higher. `SavedMap`, `cntMap` and `update_key` carry this state
 * between a speech result and the tap that follows it.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.speech.MyService;
import com.selnero.doctor.sixhundredthirtysix.speech.SpeechDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.xdrop.fuzzywuzzy.FuzzySearch;

/**
 * Implements SpeechDelegate so recognized text arrives through `onSpeechResult`; the other
 * delegate callbacks are left empty.
 */
public class AdvanceSpeech extends Activity implements SpeechDelegate {
    /**
     * Status line that cycles through the recording strings while the dot animation runs and shows
     * the start-service string once it stops.
     */
    TextView pres_recording_txt;
    ImageView miconoff;
    /** Whether a tap on miconoff started listening (the next tap stops it). */
    boolean listening = false;
    private static final int REQUEST_AUDIO = 1302;
    /**
     * The five input fields, in the order that `current` values 1 to 5 select them in
     * `moving_current` and `set_text`.
     */
    TextView txtsymtomps, txtmedicines, txtmedfreq, txtmedtotal, txttests;
    /**
     * Tap targets: left and right step `current` down or up within 1..5, and down appends a line
     * break to the active field.
     */
    RelativeLayout softleft, softright, softdown;
    /**
     * Candidate names for suggestions. Each is lowercased before scoring but otherwise used as
     * written, including any trailing tab or space. Repeated names are scored on their own, and
     * `search_function` needs at least four entries because it reads the top four scores.
     */
    String[] data = {"paracetamol", "Arthocerin A Tablet", "Acrobenz A Gel", "A Star-sr Tablet", "Ascapil A Tablet",
            "A Ret 0.1 % Gel", "A Bec 300 Mg Tablet", "A Ret Hc Cream", "Arvast A Capsule", "A Rex 10 Mg Tablet",
            "A Cort 0.5 Mg Tablet", "A Ret 0.25 % Gel", "A Rex 6 Mg Drops", "A Klave (1000/200 Mg) Injection",
            "Amlokath A (5/50 Mg) Tablet", "Arden A (500/100 Mg) Tablet", "A Rex 25 Mg Tablet", "A Ret 0.05 % Gel",
            "A Ret 0.025 % Gel", "A Ret 0.05 % Solution", "Aamin A (50/5 Mg) [Targof] Tablet", "A Mox 125 Mg Dry Syrup",
            "Aramact 100 Tablet", "Aldo H Tablet", "A24-500 Tablet", "Amlong-a Tablet", "Apdrops Eye Drops",
            "Admol Junior Tablet", "Ascovent Capsule", "Alivher Tablet", "Antidep Tablet", "Analiv-500 Tablet",
            "Amodep At Tablet", "Acnesol 1% Solution", "Azee 100 Mg Dry Syrup", "Amlopin-2.5 Tablet",
            "Amcard-10 Tablet", "Atorec -10 Tablet", "A-derma Epitheliale A.h Cream", "A-derma Epitheliale A.h Cream",
            "Neorelax A Tablet", "Metozaar A Tablet", "Thioquest A Tablet", "Rozavel A Capsule", "Rozavel A 150 Capsule",
            "Drotin A Tablet", "Clopilet A 75 Capsule", "Ecotel A Tablet", "Bakwel A Tablet", "Dycerin A Tablet",
            "Benitec A Tablet", "Olmesar A Tablet", "Losacar A Tablet", "Neorelax A 8 Tablet", "Prax A 75 Capsule",
            "Clindac A Solution", "Clindac A Gel", "Stromix A 75 Capsule", "Stromix A 150 Capsule", "Decoff A Syrup",
            "Olmin A 20mg Tablet", "Aamin 5 Mg Tablet", "Aacef 1000 Mg Injection", "Aamin L Tablet",
            "Aarther P Tablet", "Aamin A (50/5 Mg) [Targof] Tablet", "Aalcetamol 1000 Mg Infusion",
            "Aaxim 250 Mg Tablet", "Flux (Aarpik) 40 Mg Capsule", "Asa 75 Mg Tablet", "Ava 10 Mg Tablet",
            "Ara Sterile Lubricating Eye Gel ", "Fibrogesic Ala Capsule", "Ava 20 Mg Tablet", "Aamin 5 Mg Tablet",
            "Aaxim 250 Mg Tablet", "Aacef 1000 Mg Injection", "Aamin L Tablet", "Aarther P Tablet",
            "Aalcetamol 1000 Mg Infusion", "Flux (Aarpik) 40 Mg Capsule", "Aamin A (50/5 Mg) [Targof] Tablet",
            "Atarax Drops", "Adabor Gel", "Amace Tablet", "Aravon Injection", "Acamprol Tablet", "Abamune Tablet",
            "Avas-40 Tablet", "Avas-80 Tablet\t", "Avamys Nasal Spray", "Avascare 10 Tablet", "Atarax 10 Tablet",
            "Atarax 25 Tablet", "Azamox Cv 625 Tablet", "Amazeo Od 400 Tablet", "Amazeo Od 200 Tablet", "Amazeo Od 100 Tablet",
            "Arachitol Nano Oral Solution", "Azarbi 40 Mg Tablet", "Azax 100 Mg Suspension", "Atazor 300 Mg Capsule",
            "Alaspan 5 Mg Syrup", "Asacol 400 Mg Tablet", "A2b 80 Tablet", "A2b 20 Tablet", "A2b 40 Tablet",
            "Ab Nut Syrup", "Ab Phylline Syrup", "Ab Phylline Capsule", "Ab-flo Capsule", "Broncocet Acb 100 Mg Capsule",
            "Ab Phylline Sr 200 Tablet", "Rapither Ab 75 Mg Injection", "Ab Phylline Sr 200 Tablet", "Abamune Tablet",
            "Ab Cef Cv Tablet", "Abamune-l Tablet", "Aamin 5 Mg Tablet", "Azunate Ab Injection", "Azunate Ab 75 Injection",
            "Ab Cef Dry Syrup", "Ab Cef 200 Tablet", "Ab Cef 100 Tablet", "Ab-cef Cv 50 Tablet", "Falcidium Ab 150 Mg Injection",
            "Rapither Ab 150 Mg Injection", "Ab-cef O-200 Tablet", "Ab Cv 375 Mg Tablet", "Ab-cv (500/125 Mg) Tablet",
            "Abamune-l Baby Tablet\t", "Aacef 1000 Mg Injection", "Atc 800 Mg Capsule", "Retino Ac Gel", "Magadol Ac Tablet",
            "Ceaze Ac Tablet", "Pernex Ac 5 % Gel", "Benzac Ac 5 % Gel", "Zylo Ac 2.5% Ointment", "Pernex Ac 2.5% Gel",
            "Benzac Ac 5 % Gel", "Benzac Ac 2.5 % Gel", "Bengel Ac 2.5 % Gel", "Bengel Ac 2.5 % Gel", "Ac Para 100/500 Mg Tablet",
            "Ac-100 Tablet", "Ac-200 Tablet", "Ortholix Ac Tablet", "Prisben Ac 5 % Gel", "Ac 25 Mg Tablet",
            "Bengel Ac 5 % Cream", "Benzox Ac 5 % Gel", "Ac 228.5 Syrup", "Ac 50 Mg Tablet", "Viknac Ac Tablet",
            "Persol-ac 5 Gel", "Persol-ac 5 Gel", "Facid-ac Tablet", "Aalcetamol 1000 Mg Infusion", "Benzox Ac 2.5 % Cream",
            "Prisben Ac 2.5 % Gel", "Edicord Ac 40 Mg Injection", "Ac1 100 Mg Tablet", "Ac Bose 50 Mg Tablet",
            "Add Tears Eye Drops", "Add3 400 Iu Capsule", "Abd-400 Tablet", "Add3 60k Capsule", "Betadine First Aid Solution",
            "Abd Plus Tablet", "Abd 200 Mg Suspension", "Add3 2000 Iu Capsule", "Azad 250 Tablet", "Azad 100 Tablet Dt",
            "Azad 100 Suspension", "Afd3 Capsule", "Abd-1 Tablet", "Azad 200 Suspension", "Azad 500 Tablet",
            "Ambulax Ad 10 Tablet", "Ad 30 Tablet Dt", "Ambulax Ad 10 Tablet", "Ad 100 Capsule", "Ad 10 Tablet Dt",
            "Ad 10 Sachet", "Ad 10 Sachet", "Respira Ace 100 Capsule", "Sysron Ace 5 Tablet", "Ace 15 Tablet",
            "Ace Bio Tablet", "Ace Plus Tablet", "Dot Ace 2.5 Mg Tablet", "Strox(ale) 200 Mg Infusion", "Ace X 100/500 Mg Tablet",
            "Hilin-ace Tablet", "Ancid (Ane) 150 Mg Syrup", "Aacef 1000 Mg Injection", "Aamin 5 Mg Tablet", "Aamin L Tablet",
            "Flux (Aarpik) 40 Mg Capsule", "Aarther P Tablet", "Aalcetamol 1000 Mg Infusion", "Aaxim 250 Mg Tablet",
            "Aten-25 Tablet", "Atenex-25 Tablet ", "Axemal Tablet", "Aretha Tablet", "Azerva-20 Tablet", "Axepta-60 Tablet",
            "Azee-250 Tablet", "Azee-200 Dt", "Azee-250 Tablet", "Storvas Amf Tablet", "Cardibeta Amf Tablet",
            "Repace Af Tablet", "Af 50  Tablet", "Af 400 Tablet", "Af 200 Tablet", "Af-150 Tablet", "Af 300 Tablet",
            "Essmol Af Tablet", "Affen Plus Tablet", "Etaze - Af Cream", "Aamin 5 Mg Tablet", "Neupent Af 600 Mg Tablet",
            "Neupent Af 450 Mg Tablet", "Zeasorb Af 2 % Dusting Powder", "Neupent Af 900 Mg Tablet", "Cefacure Af 750 Mg Tablet",
            "Sporidex-af 375 Tablet", "Sporidex-af 750 Tablet", "Aarther P Tablet", "Aalcetamol 1000 Mg Infusion",
            "Affecon Tablet", "Afasma 100 Capsule", "Aacef 1000 Mg Injection", "Affen 100 Mg Tablet", "Aamin L Tablet",
            "Azag-500 Tablet", "Azag-250 Tablet", "Aamin 5 Mg Tablet", "Aacef 1000 Mg Injection", "Aamin L Tablet",
            "Aaxim 250 Mg Tablet", "Aarther P Tablet", "Aalcetamol 1000 Mg Infusion", "Flux (Aarpik) 40 Mg Capsule",
            "Aamin A (50/5 Mg) [Targof] Tablet", "Angicam-beta Tablet", "Angistat-6.5 Capsule", "Augeoz Injection",
            "Angispan-tr Capsule", "Argex-250 Capsule", "Augpen Drops", "Argihope Tablet", "Angiplat-6.5 Capsule",
            "Augmed-625 Tablet", "Argex-500 Capsule", "Apagrel-5 Tablet", "Angicam 2.5 Mg Tablet", "Argex 200 Suspension",
            "Telmikaa Amh Tablet", "Telcure Amh Tablet", "Olmat-40 Amh Tablet", "Telmipharm Amh Tablet", "Olmat-20 Amh Tablet",
            "Ozotel Amh Tablet", "Telpres Amh Tablet", "A-derma Epitheliale A.h Cream", "A-derma Epitheliale A.h Cream",
            "Arh Plus Injection", "Targit Amh Tablet", "Arh 150 Mg Injection", "Arh 75 Mg Injection", "Arh 1 150 Mg Injection",
            "Zitelmi Ah Tablet", "Olmark Ah Tablet", "Inditel Ah Tablet", "Olmy Ah Tablet", "Aamin 5 Mg Tablet",
            "Arbitel-amh Tablet", "Telista-amh Tablet", "Olmetime-amh 20 Tablet", "Telmikind-amh Tablet", "Telmikind-amh Tablet",
            "Ah-1 Chewable Tablet", "Ah-1 Oral Suspension", "Aaxim 250 Mg Tablet", "Telmiride-amh Tablet",
            "Aacef 1000 Mg Injection", "Aamin L Tablet", "Aarther P Tablet", "Aalcetamol 1000 Mg Infusion",
            "Telmichek-ah Tablet", "Olsar-ah Tablet", "Tellzy-ah Tablet", "Olmin 20-ah Tablet", "Flux (Aarpik) 40 Mg Capsule",
            "Api 20 Mg Tablet", "Azi Q 100 Tablet", "Azi-smyle 500 Tablet", "Azi-smyle 250 Tablet", "Azi Q 500 Tablet",
            "Azi Q 250 Tablet", "Azi-faith 500 Mg Tablet", "Azi-faith 250 Mg Tablet", "Roxicare(ami) 150 Mg Tablet",
            "Azi Q 200 Mg Suspension", "Azi Od (Azillian) 250 Mg Tablet", "Azi Od (Azillian) 500 Mg Tablet",
            "Aamin 5 Mg Tablet", "Aaxim 250 Mg Tablet", "Aamin L Tablet", "Aamin A (50/5 Mg) [Targof] Tablet",
            "Aarther P Tablet", "Aalcetamol 1000 Mg Infusion", "Aacef 1000 Mg Injection", "Flux (Aarpik) 40 Mg Capsule",
            "Azibact-500 Tablet", "Azilide-100 Redimed", "Azitus-200 Suspension", "Azitus-100 Suspension", "Amicon-10 Tablet",
            "Amicline Tablet", "Amifru-s Tablet", "Amintoz Injection", "Aziclass-100 Liquid", "Afineday Tablet",
            "Azitech-500 Tablet", "Amitrip-10 Tablet", "Azitus-250 Tablet", "Azimax-250 Tablet", "Amiodar-100 Tablet",
            "Avicus Tablet", "Acimol Tablet", "Alivher Tablet", "Amitone-75 Tablet", "Amitone-10 Tablet",
            "Aziderm-15% Gel", "Aamin 5 Mg Tablet", "Aarther P Tablet", "Aalcetamol 1000 Mg Infusion",
            "Aacef 1000 Mg Injection", "Aamin L Tablet", "Aaxim 250 Mg Tablet", "Acno (Ajanta) 20 Mg Capsule",
            "Flux (Aarpik) 40 Mg Capsule", "Acno (Ajanta) 0.05 % Gel", "Aamin A (50/5 Mg) [Targof] Tablet",
            "Levotop (Ajanta) 0.5 % Eye Drops", "Amjoy 60 Tablet", "Amjoy 30 Mg Tablet", "Ajosh 500 Mg Tablet",
            "Ark-ap Tablet", "Ark-75 Tablet", "Ark-75 Tablet Sr", "Ark 100 Tablet Sr", "Ibuprofen(alk) 250 Mg Tablet",
            "Artisafe(alk) 60 Mg Injection", "Aamin 5 Mg Tablet", "Aarther P Tablet", "Akasyn 500 Mg Injection",
            "Akasyn 250 Mg Injection", "Aalcetamol 1000 Mg Infusion", "Aaxim 250 Mg Tablet", "Akair Lc Kid Tablet",
            "Aacef 1000 Mg Injection", "Aamin L Tablet", "Arkpine 40mg Tablet", "Arkagen 500 Tablet",
            "Flux (Aarpik) 40 Mg Capsule", "Aamin A (50/5 Mg) [Targof] Tablet", "Arkamin Tablet", "Alkacel 5 Tablet",
            "Valparin 200 Alkalets Tablet", "Alkacel 2 Tablet", "Hycort (Alkem) 100 Injection", "Valparin 500 Alkalets Tablet",
            "Aalcetamol 1000 Mg Infusion", "Fibrogesic Ala Capsule", "Azal 5 Mg Tablet", "Axl 250 Tablet Dt", "Axl Cv Tablet",
            "D All 60000 Iu Capsule", "Axl 500 Mg Tablet", "Avimet (Ahl) 500 Mg Tablet", "Theobid(aml) 600 Mg Tablet",
            "1 Al M Syrup", "Budesonide (Aml) 3 Mg Capsule", "Al Suspension", "Rup Al Tablet", "Al-pthrin 5% Lotion",
            "1al 5 Tablet", "Al 400 Tablet", "Al-pthrin 5% Cream", "1-al Syrup", "Aamin 5 Mg Tablet", "Aamin L Tablet",
            "Aamin A (50/5 Mg) [Targof] Tablet", "Atm 200 Suspension", "Amtop (Agm Biotec) 25 Mg Tablet",
            "Atm Xl 200 Suspension", "Atm 100 Suspension", "Atm Kid Tablet", "Azm 500 Mg Tablet", "Aim 500 Mg Tablet",
            "Azam 250 Mg Tablet", "Azam-500 Tablet", "Atm Xl 100 Suspension", "Azm 250 Mg Tablet", "Atm 100 Mg Tablet",
            "Azam 500 Mg Tablet", "Alam 12.5 % Capsule", "Azam 100 Mg Syrup", "Olmighty Am Tablet", "Corbis Am 5 Tablet",
            "Supermet - Am Tablet", "Telpres Am 80 Tablet", "Nodon Am 5-5 Tablet", "Tsart-80 Am Tablet", "Telmisafe Am Tablet",
            "Olraas Am Tablet", "Concor Am 2.5 Tablet", "Aten Am 50 Tablet", "Cardace Am 10 Tablet", "Betabest Am 50 Tablet",
            "Teli Am Tablet", "Telday Am 80 Tablet", "Telsite Am Tablet", "Telmikaa Am Tablet", "Tsart- Am 40 Tablet",
            "Temax Am 40 Tablet", "Newtel Am Tablet", "Macsart Am Tablet", "Nebilong Am Tablet", "Cresar Am Tablet",
            "Ltk Am Tablet", "Telmiprime Am Tablet", "Coversyl Am Tablet", "Safetelmi Am Tablet", "Axn Dry Syrup", "Alan Gel",
            "Axn 500 Tablet", "Axn 333 Tablet", "Axn 250 Tablet", "Axn 125 Tablet", "Nusar-atn Tablet",
            "Rid Sp (An Pharma) (50/10 Mg) Tablet", "An 250 250 Mg Tablet", "Anafortan Injection", "Anabrez Tablet",
            "Analiv-500 Tablet", "Anastronat Tablet", "Anaday Tablet", "Anafortan Injection", "Aamin 5 Mg Tablet",
            "Levo Anawin 0.5 Injection", "Anamol 80 Mg Suppository", "Anawin 0.5 Injection", "Anawin 0.25 Injection",
            "Acno (Ajanta) 0.05 % Gel", "Aro 250 Mg Tablet", "Amo 10 Tablet", "Azo 500 Mg Tablet", "Amo 5 Tablet",
            "Aro 500 Mg Tablet", "I Nid Aio 100 Mg Tablet", "Aamin 5 Mg Tablet", "Aarther P Tablet",
            "Aalcetamol 1000 Mg Infusion", "Aaxim 250 Mg Tablet", "Aacef 1000 Mg Injection", "Aamin L Tablet",
            "Flux (Aarpik) 40 Mg Capsule", "Aamin A (50/5 Mg) [Targof] Tablet", "Atorsave-f Tablet", "Amodep-tm Tablet",
            "Atorfit-20 Tablet", "Asomex-2.5 Tablet", "Atonide Gel", "Atorec-f Tablet", "Azol-20 Capsule",
            "Anosam Tablet", "Anobliss Cream", "Avomine Tablet", "Adp-5 Tablet", "Asp Atorva 150 Capsule",
            "Rosulip Asp 150 Capsule", "Specol Injection Amp", "Asp Atorva 75 Capsule", "Rozustat Asp Capsule",
            "Atorlip Asp 10 Capsule", "Rosur Asp Capsule", "Liponorm Asp Capsule", "Rozucor Asp Forte 10 Capsule",
            "Adp H (12.5/5 Mg) Tablet", "Benz Adp Gel", "Adp-2.5 Tablet", "Adp-10 Tablet", "Consivas-asp Capsule",
            "Tonact-asp 75 Capsule", "Rheza-asp Capsule", "Turbovas-asp Capsule", "Rosumac Asp Capsule",
            "Rosulip Asp 75 Capsule", "Alp 0.25 Mg Tablet", "Alp 0.5 Mg Tablet", "Myogrel Ap 75 Capsule",
            "Rosloy-asp 10/150 Capsule", "Alp 0.5 Mg Tablet Sr", "Myogrel Ap 75 Capsule", "Myogrel Ap 150 Capsule",
            "Alp 1 Mg Tablet Sr", "Dynapar Aq Injection", "Densaid Aq Sachet", "Justin Aq 75 Injection", "Diclotroy Aq Injection",
            "Dolokind Aq Injection", "Doloban Aq Injection", "Budenase Aq Nasal Spray", "Densaid Aq Sachet",
            "D Pain Aq Injection", "Dynapar Aq Injection", "Nac Aq Injection", "Divon Aq Injection", "Naturogest Aq 25 Mg Injection",
            "Dynatroy Aq 75 Mg Injection", "Ipranase Aq Nasal Spray", "Osteoflam Aq 75 Injection", "Aamin 5 Mg Tablet",
            "Lysoflam Aq Injection", "Vivogesic Aq Injection", "Esgipyrin Aq 75 Injection", "Etova Aq Injection",
            "Dolentia Aq Inj 75 Mg Injection", "Oncoplatin Aq Injection", "Mitigate Aq 75 Mg Injection", "Rofitec Aq 75 Mg Injection",
            "Antiflam Aq 75 Mg Injection", "Superspas Aq 75 Mg Injection", "Dynapar Aq Pre Filled Syringe", "Dicloran Aq 75 Mg Injection",
            "Pregcert-aq 25 Injection", "Aacef 1000 Mg Injection", "Aamin L Tablet", "Aaxim 250 Mg Tablet",
            "Derinide Aq 64 Mcg Nasal Spray", "Flux (Aarpik) 40 Mg Capsule", "Aarther P Tablet", "Aalcetamol 1000 Mg Infusion",
            "Aamin A (50/5 Mg) [Targof] Tablet", "Aarther P Tablet", "Flux (Aarpik) 40 Mg Capsule", "Ara Sterile Lubricating Eye Gel ",
            "Azr 50 Mg Tablet", "Azar 500 Mg Tablet", "Azar 250 Mg Tablet", "Azar 250 Capsule", "Telsartan Atr Tablet",
            "Toroxx Asr 200 Mg Tablet", "Azar (Ochoa Lab) 200 Mg Suspension", "Azar (Ochoa Lab) 100 Mg Suspension",
            "Match Ar 120 Mg Injection", "Match Ar 60 Mg Injection", "Rid-ar Kid Syrup", "Falsitis Ar 60 Mg Injection",
            "Match Ar 50 Mg Tablet", "Nomal-ar Injection", "Aravon Injection", "Rid-ar Kid Dispersible Tablet",
            "Aramact 100 Tablet", "Arachitol 6l Injection", "Arrestin -P Tablet", "Arachitol 3l Injection",
            "Arachitol O Tablet", "Arachitol Nano Oral Solution", "Aamin 5 Mg Tablet", "Apred(acron) 5 Mg Tablet",
            "Arrestin-sr Tablet", "Arrifurox-cl-625 Tablet", "Arrestin Tablet", "Asa 75 Mg Tablet", "Avas-5 Tablet\t",
            "Avas-20 Tablet\t", "Avas-10 Tablet", "Avas-40 Tablet", "Avas-80 Tablet\t", "Avas Cp 20 Mg Tablet",
            "Avas Am Tablet", "E Aps 60 Mg Injection", "Adiff Aqs 0.1 % Gel", "Avas-cp 10 Mg Tablet", "Clofirst As-150 Tablet",
            "Lipicure As 150 Capsule", "Platloc As Tablet", "Lipicure-as-75 Capsule", "Benther As 60 Injection", "Rozanex As Capsule",
            "Accutaz-as Injection", "Assurans Tablet", "Assurans Tablet", "Siokof-as Syrup", "Aamin 5 Mg Tablet",
            "Asacol 400 Mg Tablet", "Assault Tablet", "Aacef 1000 Mg Injection", "Asart 25 Mg Tablet", "Assat 20 Mg Tablet",
            "Assat 10 Mg Tablet", "At Plus Artificial Tears", "Amtas At Tablet", "Amtas At F Tablet", "Ampine At Tablet",
            "Check At Tablet", "Amlodac At Tablet", "Amlip At Tablet", "Zulu At 8 Tablet", "Aldo At 50 Tablet", "Dipcad At Tablet",
            "Amlostat At Tablet", "Amodep At Tablet", "Amloedge At Tablet", "Bamlo At Tablet", "Eslo-5 At Tablet",
            "Combither At 60 Injection", "Amlokind At Tablet", "Angizaar At 50 Tablet", "Amwel At Tablet", "Amcardia At Tablet",
            "Aginal At Tablet", "Azu 200 Mg Syrup", "Azu Od 250 Tablet", "Thermodol (Aku) 1000 Mg Infusion", "Nimumac Plus (Alu) Tablet",
            "Azu Od 500 Tablet", "Azu Od Syrup", "Azu 100 Mg Suspension", "Azu 200 Mg Suspension", "Thermodol (Aku) 120 Mg Suspension",
            "D3 (Aku) 10000 Iu Spray", "Joyclav (Aku) (500/125 Mg) Tablet", "Joyclav (Aku) (1000/200 Mg) Injection",
            "Joyclav (Aku) (200/28.5 Mg) Dry Syrup", "Aamin 5 Mg Tablet", "Aaxim 250 Mg Tablet", "Aacef 1000 Mg Injection",
            "Aamin L Tablet", "Aarther P Tablet", "Aalcetamol 1000 Mg Infusion", "Flux (Aarpik) 40 Mg Capsule",
            "Aamin A (50/5 Mg) [Targof] Tablet", "Aqualac Syrup", "Azulix-4 Tablet", "Ava 20 Mg Tablet", "Ava 10 Mg Tablet",
            "Telday Av Tablet", "Teltor Av Tablet", "Tetan Av Tablet", "Avas-40 Tablet", "Avas-80 Tablet\t", "Avva Tablet",
            "Avas-5 Tablet\t", "Avas-20 Tablet\t", "Avas-10 Tablet", "Avva Sr Capsule", "Avamys Nasal Spray", "Avascare 10 Tablet",
            "Aamin 5 Mg Tablet", "Ecosprin-av 150 Capsule", "Lipicard-av Tablet", "Ecosprin-av 75 Capsule", "Avastin 100 Injection",
            "Avas Cp 20 Mg Tablet", "Arbitel-av Tablet", "Avacan Tablet", "Avas Am Tablet", "Avastin 5 Mg Tablet",
            "Aacef 1000 Mg Injection", "Avas-cp 10 Mg Tablet", "Aamin L Tablet", "Avacard At Tablet", "Aaxim 250 Mg Tablet",
            "Aarther P Tablet", "Avastin 10 Mg Tablet", "Avastin 400 Injection", "Aalcetamol 1000 Mg Infusion",
            "Flux (Aarpik) 40 Mg Capsule", "Aamin 5 Mg Tablet", "Aaxim 250 Mg Tablet", "Aarther P Tablet", "Awayke 10 Mg Tablet",
            "Aalcetamol 1000 Mg Infusion", "Aacef 1000 Mg Injection", "Aamin L Tablet", "Flux (Aarpik) 40 Mg Capsule",
            "Aamin A (50/5 Mg) [Targof] Tablet", "Alwel-10 Tablet", "Levo Anawin 0.5 Injection", "Anawin 0.5 Injection",
            "Anawin 0.25 Injection", "Amwel At Tablet", "Alwel-5 Tablet", "Alworm Suspension", "Abworm 200 Mg Suspension",
            "Levo Anawin 0.25 Injection", "Adwin 125 Mg Syrup", "Azawan 50 Mg Tablet", "Anawin Heavy 5 Injection",
            "Alworm 200 Mg Tablet", "Adwin 500 Mg Tablet", "Abwal 400 Mg Tablet", "Abwal 200 Mg Suspension", "Aaxim 250 Mg Tablet",
            "Azax-200 Suspension", "Azax 250 Mg Tablet", "Azax 100 Mg Suspension", "Azax 500 Mg Tablet", "Anax 0.5 Tablet",
            "Azax 200 Mg Tablet", "Amx 125 Mg Syrup", "Amx 250 Mg Tablet", "Anax 0.25 Tablet", "Amx 500 Mg Capsule",
            "Amx Dt 125 Tablet", "Roscillin Amx 250 Mg Capsule", "Zolcer(aux) 20 Mg Capsule", "Roscillin Amx 500 Mg Capsule",
            "Zolcer(aux) 40 Mg Capsule", "Doxolin Ax Tablet", "Asthalin Ax Syrup", "Aamin 5 Mg Tablet", "Axacef 500 Mg Tablet",
            "Azisur Ax 250 Mg Tablet", "Cdef Ax 125 Mg Syrup", "Azisur Ax 500 Mg Tablet", "Spirodin-ax Tablet", "Axant Tablet",
            "Aacef 1000 Mg Injection", "Aamin L Tablet", "Axacef 250 Mg Tablet", "Aarther P Tablet", "Aalcetamol 1000 Mg Infusion",
            "Axanthine 300 Mg Tablet", "Azy 500 Tablet", "Azy 100 Suspension", "Azy 250 Mg Tablet", "Aamin 5 Mg Tablet",
            "Aacef 1000 Mg Injection", "Aamin L Tablet", "Flux (Aarpik) 40 Mg Capsule", "Aaxim 250 Mg Tablet",
            "Aarther P Tablet", "Aalcetamol 1000 Mg Infusion", "Aamin A (50/5 Mg) [Targof] Tablet", "Acyclar Tablet",
            "Amypres 75 Tablet", "Azyn 250 Mg Tablet", "Acyclovir 800 Mg Ointment", "Azylin 500 Mg Tablet", "Azycin 200 Mg Rediuse",
            "Abz Suspension", "Abz Tablet", "Apz 20 Mg Tablet", "Apz 30 Mg Tablet", "Alz 5 Mg Tablet", "Apz 15 Mg Tablet",
            "Apz 10 Mg Tablet", "Rulide Az 500 Tablet", "Az 3 200 Liquid", "Az 3 500 Tablet", "Az3 250 Tablet", "Az3 100 Liquid",
            "Anz (Taurus) 30 Mg Capsule", "Rulide Az 250 Tablet", "Apz(swiss) 0.5 Mg Tablet", "Rulide-az Oral Suspension",
            "Apz(swiss) 0.25 Mg Tablet", "Az 200 Mg Suspension", "Az 500 Mg Injection", "Az 400 Mg Tablet", "Azax-200 Suspension",
            "Az 1 500 Mg Tablet", "Az 1 250 Mg Tablet", "Bio Az 250 Mg Tablet", "Bio Az 500 Mg Tablet", "Az 3 100 Mg Tablet",
            "Azamox Cv 625 Tablet", "Azarbi 40 Mg Tablet", "Aamin 5 Mg Tablet", "Azax 100 Mg Suspension"};
    /**
     * Selects the active field, 1 = symptoms through 5 = tests; it starts on symptoms, and the
     * button handlers keep it within 1..5.
     */
    private int current = 1;
    RelativeLayout adjust_layout;
    /**
     * Phase of the recording animation, cycling 0, 1, 2, 0; it is kept across restarts of the
     * animation rather than reset.
     */
    int dot_count = 0;
    Handler handler_dot;
    Runnable runnable_dot;

    /**
     * Backing text of the five fields. `set_text` rebuilds them and copies them into the views, so
     * the views are never read back as the source of truth.
     */
    String tempsymptoms = "", tempmedicine = "", tempmedfreq = "", tempmedtotal = "", temptest = "";
    /**
     * The four suggestion slots filled by `search_function`, shown inside `crd_hint`.
     */
    TextView suggestion1, suggestion2, suggestion3, suggestion4;
    CardView crd_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout, so `setContentView` must run before
        // them.
        setContentView(R.layout.advance_speech_main);

        // Publishes this activity through `AppGlobals.speechDelegate` so that whatever holds that
        // reference can deliver speech callbacks here.
        AppGlobals.speechDelegate = this;

        pres_recording_txt = findViewById(R.id.pres_recording_txt);
        miconoff = findViewById(R.id.miconoff);
        txtsymtomps = findViewById(R.id.txtsymtomps);
        txtmedicines = findViewById(R.id.txtmedicines);
        txtmedfreq = findViewById(R.id.txtmedfreq);
        txtmedtotal = findViewById(R.id.txtmedtotal);
        softleft = findViewById(R.id.softleft);
        softright = findViewById(R.id.softright);
        softdown = findViewById(R.id.softdown);
        txttests = findViewById(R.id.txttests);


        crd_hint = findViewById(R.id.crd_hint);
        suggestion1 = findViewById(R.id.suggestion1);
        suggestion2 = findViewById(R.id.suggestion2);
        suggestion3 = findViewById(R.id.suggestion3);
        suggestion4 = findViewById(R.id.suggestion4);



        adjust_layout = findViewById(R.id.adjust_layout);
        // Both maps are loaded before any listener can fire. `update_cache` and `split_combi`
        // dereference them without null checks.
        SavedMap=get_map();
        cntMap=get_map_cnt();

        // A tap on the microphone starts listening (the recognition service and the status
        // animation); the next tap stops both.
        miconoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listening) {
                    listening = false;
                    phonicStart("stop");
                    stopService(new Intent(AdvanceSpeech.this, MyService.class));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(AdvanceSpeech.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AdvanceSpeech.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
                } else {
                    startListening();
                }
            }
        });

        // A tap on the background dismisses the suggestion card without changing any field.
        adjust_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crd_hint.getVisibility() == View.VISIBLE) {
                    crd_hint.setVisibility(View.GONE);
                }
            }
        });

        softleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound check: at `current` 1 the tap does nothing, so focus never moves
                // below the symptoms field.
                if (current > 1) {
                    current = current - 1;
                    moving_current();
                }
            }
        });

        softright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound check: at `current` 5 the tap does nothing, so focus stays on the
                // tests field.
                if (current < 5) {
                    current = current + 1;
                    moving_current();
                }
            }
        });

        softdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an empty type no replacement happens, so the active field gains " \n": a
                // space from `set_text` followed by the newline.
                set_text("\n", "");


            }
        });

        suggestion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty slot is ignored, so tapping a blank suggestion neither edits a field
                // nor writes to the cache.
                if (suggestion1.getText().toString().length() > 0) {

                    crd_hint.setVisibility(View.GONE);
                    // The replacement acts on whichever field is current at tap time. It removes
                    // every occurrence of `update_key` from that field before appending the chosen
                    // name.
                    set_text(suggestion1.getText().toString(), "replace");
                    // Learns the choice under the trimmed spoken phrase, so the next search for
                    // the same phrase ranks this name higher in `split_combi`.
                    update_cache(suggestion1.getText().toString(),update_key.trim());


                }
            }
        });

        // Same flow as the first slot: hide the card, replace the spoken phrase with this name,
        // then record the choice.
        suggestion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestion2.getText().toString().length() > 0) {
                    crd_hint.setVisibility(View.GONE);
                    set_text(suggestion2.getText().toString(), "replace");
                    update_cache(suggestion2.getText().toString(),update_key.trim());
                }
            }
        });

        suggestion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestion3.getText().toString().length() > 0) {
                    crd_hint.setVisibility(View.GONE);
                    set_text(suggestion3.getText().toString(), "replace");
                    update_cache(suggestion3.getText().toString(),update_key.trim());
                }
            }
        });

        suggestion4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestion4.getText().toString().length() > 0) {
                    crd_hint.setVisibility(View.GONE);
                    set_text(suggestion4.getText().toString(), "replace");
                    update_cache(suggestion4.getText().toString(),update_key.trim());
                }
            }
        });


        // Tapping a field makes it active directly, whatever its position relative to the current
        // one.
        txtsymtomps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current = 1;
                moving_current();

            }
        });

        txtmedicines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current = 2;
                moving_current();
            }
        });

        txtmedfreq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current = 3;
                moving_current();
            }
        });

        txtmedtotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current = 4;
                moving_current();
            }
        });

        txttests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current = 5;
                moving_current();
            }
        });


    }

    /**
     * Applies the highlight for the value in `current`. It sets the highlight drawable on the
     * matching field, clears the background of the other four and hides any open suggestions. A
     * value outside 1..5 matches no case and changes nothing.
     */
    private void moving_current() {
        switch (current) {
            case 1:
                txtsymtomps.setBackground(getResources().getDrawable(R.drawable.bordervoicehighlight));
                txtmedtotal.setBackground(null);
                txtmedicines.setBackground(null);
                txtmedfreq.setBackground(null);
                txttests.setBackground(null);
                // Hiding the card on every focus change keeps old suggestions from being applied
                // to a field they were not produced for.
                if (crd_hint.getVisibility() == View.VISIBLE) {
                    crd_hint.setVisibility(View.GONE);
                }
                break;

            case 2:
                txtmedicines.setBackground(getResources().getDrawable(R.drawable.bordervoicehighlight));
                txtsymtomps.setBackground(null);
                txtmedtotal.setBackground(null);
                txtmedfreq.setBackground(null);
                txttests.setBackground(null);
                if (crd_hint.getVisibility() == View.VISIBLE) {
                    crd_hint.setVisibility(View.GONE);
                }
                break;

            case 3:
                txtmedfreq.setBackground(getResources().getDrawable(R.drawable.bordervoicehighlight));
                txtsymtomps.setBackground(null);
                txtmedicines.setBackground(null);
                txtmedtotal.setBackground(null);
                txttests.setBackground(null);
                if (crd_hint.getVisibility() == View.VISIBLE) {
                    crd_hint.setVisibility(View.GONE);
                }
                break;

            case 4:
                txtmedtotal.setBackground(getResources().getDrawable(R.drawable.bordervoicehighlight));
                txtsymtomps.setBackground(null);
                txtmedicines.setBackground(null);
                txtmedfreq.setBackground(null);
                txttests.setBackground(null);
                if (crd_hint.getVisibility() == View.VISIBLE) {
                    crd_hint.setVisibility(View.GONE);
                }
                break;

            case 5:
                txttests.setBackground(getResources().getDrawable(R.drawable.bordervoicehighlight));
                txtsymtomps.setBackground(null);
                txtmedicines.setBackground(null);
                txtmedfreq.setBackground(null);
                txtmedtotal.setBackground(null);
                if (crd_hint.getVisibility() == View.VISIBLE) {
                    crd_hint.setVisibility(View.GONE);
                }
                break;

        }

    }

    /**
     * Appends `text` to the buffer of the active field and shows it there. When `type` is
     * "replace" (any case), every occurrence of `update_key` is first removed and a space is put
     * in front. For example, with the buffer at " fevr" and `update_key` "fevr", replacing with
     * "Ava 10 Mg Tablet" gives " " + " " and then "   Ava 10 Mg Tablet". Any other type only
     * appends " " + `text`. With `current` outside 1..5 nothing changes.
     */
    public void set_text(String text, String type) {
        if (current == 1) {
            if (type.equalsIgnoreCase("replace")) {
                // `update_key` is used untrimmed here, so only the exact spoken text, as appended
                // by `search_function`, is removed.
                tempsymptoms=" " + tempsymptoms.replace(update_key, "");
            }
            tempsymptoms = tempsymptoms + " " + text;
            txtsymtomps.setText(tempsymptoms);
        } else if (current == 2) {
            if (type.equalsIgnoreCase("replace")) {
                tempmedicine=" " +tempmedicine.replace(update_key,"");
            }

            tempmedicine = tempmedicine + " " + text;
            txtmedicines.setText(tempmedicine);
        } else if (current == 3) {
            if (type.equalsIgnoreCase("replace")) {
                tempmedfreq=" " + tempmedfreq.replace(update_key, "");
            }
            tempmedfreq = tempmedfreq + " " + text;
            txtmedfreq.setText(tempmedfreq);
        } else if (current == 4) {
            if (type.equalsIgnoreCase("replace")) {
                tempmedtotal=" " + tempmedtotal.replace(update_key, "");
            }

            tempmedtotal = tempmedtotal + " " + text;
            txtmedtotal.setText(tempmedtotal);
        } else if (current == 5) {
            if (type.equalsIgnoreCase("replace")) {
                temptest=" " + temptest.replace(update_key, "");
            }

            temptest = temptest + " " + text;
            txttests.setText(temptest);
        }
    }

    private void startListening() {
        listening = true;
        callVoiceRecognitionService();
        phonicStart("start");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startListening();
    }

    /**
     * "start" in any case starts the animation and shows a toast. Any other value stops the
     * animation loop and shows the start-service text; `onDestroy` uses this path with "stop".
     */
    public void phonicStart(String action) {
        if (action.equalsIgnoreCase("start")) {
            start_prescription();
            Toast.makeText(getApplicationContext(), "Prescription " + action, Toast.LENGTH_SHORT).show();
        } else {
            // The handler is null until the first start, so a stop before any start only updates
            // the text.
            if (handler_dot != null) {
                handler_dot.removeCallbacks(runnable_dot);
            }
            pres_recording_txt.setText(getString(R.string.start_service));
        }

    }

    /**
     * Runs the recording animation: every 500 ms the status text moves to the next of three
     * strings and the runnable posts itself again. Any earlier runnable is removed first, so
     * restarting never leaves two loops updating the same view.
     */
    public void start_prescription() {
        if (handler_dot != null) {
            handler_dot.removeCallbacks(runnable_dot);
        }
        // A new Handler is made on each start; the runnable refers to the `handler_dot` field, so
        // it always reposts on the newest handler.
        handler_dot = new Handler();

        runnable_dot = new Runnable() {
            @Override
            public void run() {
                // Steps through phases 0 → 1 → 2 → 0, each showing its own recording string. A
                // phase outside 0..2 would leave the text as it is.
                if (dot_count == 0) {
                    pres_recording_txt.setText(getString(R.string.pres_recording1));
                    dot_count++;
                } else {
                    if (dot_count == 1) {

                        pres_recording_txt.setText(getString(R.string.pres_recording2));
                        dot_count++;
                    } else {
                        if (dot_count == 2) {
                            pres_recording_txt.setText(getString(R.string.pres_recording3));
                            dot_count = 0;
                        }
                    }
                }
                // Reposting from inside `run` keeps the loop going until `removeCallbacks` is
                // called in `phonicStart` or here.
                handler_dot.postDelayed(runnable_dot, 500);
            }
        };
        handler_dot.postDelayed(runnable_dot, 500);
    }

    @Override
    public void onSpeechResult(String text) {
        // `TextUtils.isEmpty` treats null and "" alike, so neither starts a search or shows a
        // toast.
        if(!TextUtils.isEmpty(text)) {
            search_function(text);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onSpeechRmsChanged(float rmsdB) {
    }

    @Override
    public void onSpeechPartialResults(List<String> results) {
    }

    /**
     * Restarts the recognition service. If `checkServiceRunning` reports a running instance it is
     * stopped first, then the service is started again: as a foreground service on Android O and
     * later, or as a plain service before that.
     */
    public void callVoiceRecognitionService() {
        Intent serviceIntent = new Intent(this, MyService.class);
        if(checkServiceRunning()){
            stopService(serviceIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        }
        else{
            startService(serviceIntent);
        }
    }

    // Checks whether the speech service is currently running
    public boolean checkServiceRunning() {
        // The match compares the string resource `my_service_name` with each running service's
        // class name, so it only works while that resource holds the service's full class name. A
        // null ActivityManager, or no match, gives false.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (getString(R.string.my_service_name).equals(service.service.getClassName())) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }


    /**
     * Stops the dot loop before the service is stopped, so no runnable is left posting updates to
     * a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        phonicStart("stop");
        stopService(new Intent(this, MyService.class));
    }

    /**
     * In-memory copy of the "map_table1" preferences: spoken phrase → comma-separated names chosen
     * for it, oldest first. It is reloaded after every write.
     */
    HashMap<String, String> SavedMap;
    /**
     * In-memory copy of the "map_counts" preferences: chosen name → number of times picked, stored
     * as a decimal string.
     */
    HashMap<String, String> cntMap;
    /**
     * Records that `selected_text` was chosen for `key_word`. Only the part before the first " : "
     * is stored, which for names without that separator is the whole text. The write goes into
     * `new_map` and `cnt_map`, which hold just the changed entries, because the save methods only
     * put keys and leave the others in preferences as they are.
     */
    private void update_cache(String selected_text,String key_word) {
        key_word = key_word.toLowerCase();
        HashMap<String, String> new_map = new HashMap<>();
        HashMap<String, String> cnt_map = new HashMap<>();
        HashMap<String, String> temp_count_map = new HashMap<>();

        // Three cases: the phrase already has a list, already has a single name, or is new. A new
        // phrase simply gets the chosen name as its only entry.
        if (SavedMap.containsKey(key_word)) {

            String frequsent_comboword = SavedMap.get(key_word);
            // A comma means two or more names are stored. The matching name, compared
            // case-insensitively after trimming, is moved to the end, because `split_combi` scores
            // later positions higher.
            if (frequsent_comboword.contains(",")) {
                String words[] = frequsent_comboword.split(",");
                ArrayList<String> word_otherarray = new ArrayList(Arrays.asList(words));

                boolean isfound=false;

                // Move the chosen word to the end; later positions score higher in split_combi
                for (String selected_word:word_otherarray ) {
                    // The loop breaks right after changing the list, so the iterator never
                    // advances over the changed list. Removing without breaking would make the
                    // for-each fail.
                    if(selected_word.trim().equalsIgnoreCase(selected_text.split(" : ")[0])){
                        word_otherarray.remove(selected_word);
                        word_otherarray.add(selected_word);
                        isfound=true;
                        break;
                    }
                }
                // Rejoins the list with single commas and trims every entry. For example, "Ava 10
                // Mg Tablet, Azee-250 Tablet" with "Ava 10 Mg Tablet" chosen becomes "Azee-250
                // Tablet,Ava 10 Mg Tablet".
                String final_word = "";
                for (String s : word_otherarray) {
                    if (final_word.equalsIgnoreCase("")) {
                        final_word =  s.trim() ;
                    } else {
                        final_word = final_word +  "," + s.trim() ;
                    }

                }

                if(isfound) {
                    new_map.put(key_word, final_word);
                }else{
                    // A name not in the list yet goes at the end, the highest-scoring position.
                    final_word = final_word +  "," + selected_text.split(" : ")[0];
                    new_map.put(key_word, final_word);
                }

            } else {

                // With one stored name, a different choice is added after it. Choosing the same
                // name again puts nothing in `new_map`, so that save writes nothing.
                if(!frequsent_comboword.equalsIgnoreCase(selected_text.split(" : ")[0])) {
                    frequsent_comboword = frequsent_comboword + "," + selected_text.split(" : ")[0];
                    new_map.put(key_word, frequsent_comboword);
                }
            }


        } else {
            new_map.put(key_word, selected_text.split(" : ")[0]);
        }


        // Counts choices per name: a stored "3" becomes "4", and a first choice stores "1". The
        // stored string must parse as an int.
        if (cntMap.containsKey(selected_text.split(" : ")[0])) {
            int cnt = Integer.parseInt(cntMap.get(selected_text.split(" : ")[0]))+1;
            cnt_map.put(selected_text.split(" : ")[0], String.valueOf(cnt));
        } else {
            cnt_map.put(selected_text.split(" : ")[0], "1");
        }

        // Each save uses `apply`, which updates the in-memory preferences at once. Reloading
        // straight after therefore already sees the new entry.
        save_map(new_map);
        SavedMap=get_map();
        save_map_cnt(cnt_map);
        cntMap=get_map_cnt();
    }

    /**
     * Handles one recognized phrase. Every name in `data` is scored with `split_combi`, and the
     * scores are kept in `data` order. A sorted copy gives the top four values, and each value is
     * mapped back to a name with `indexOf` on the unsorted list. The phrase is stored in
     * `update_key` for the "replace" and `update_cache` calls that follow a suggestion tap.
     */
    private void search_function(String text) {
        update_key=text;
        ArrayList<Integer> score_key = new ArrayList<Integer>();
        // `split_combi` returns its result through the `total_score` field, so each score has to
        // be read right after its call, before the next entry is scored.
        for (int index = 0; index < data.length; index++) {
            split_combi(text.toLowerCase(), data[index].toLowerCase());
            // A name repeated in `data` counts at its first entry only, so it fills one slot.
            score_key.add(Arrays.asList(data).indexOf(data[index]) < index ? -1 : total_score);
        }
        // The copy keeps `data` order, because sorting `score_key` below loses the link between
        // scores and positions.
        ArrayList<Integer> score_key_temp = new ArrayList<Integer>(score_key);

        Collections.sort(score_key, Collections.reverseOrder());

        // `indexOf` finds the earliest entry holding a value, and that entry is then cleared. For
        // example, with sorted scores [40, 40, 12, …], the first two slots get the two entries
        // scoring 40.
        int first = score_key.get(0);
        int second = score_key.get(1);
        int third = score_key.get(2);
        int forth = score_key.get(3);

        crd_hint.setVisibility(View.VISIBLE);

        int original_index = score_key_temp.indexOf(first);
        suggestion1.setText(data[original_index]);
        score_key_temp.set(original_index, null);

        // Appends the raw phrase to the active field, so a later suggestion tap has text to remove
        // with "replace".
        set_text(update_key,"");

        original_index = score_key_temp.indexOf(second);
        suggestion2.setText(data[original_index]);
        score_key_temp.set(original_index, null);
        original_index = score_key_temp.indexOf(third);
        suggestion3.setText(data[original_index]);
        score_key_temp.set(original_index, null);
        original_index = score_key_temp.indexOf(forth);
        suggestion4.setText(data[original_index]);

    }

    /**
     * Output of `split_combi`; it is reset at the start of each call and read by `search_function`
     * right after it.
     */
    int total_score = 0;

    /**
     * Scores one candidate against the lowercased phrase; the parameter `update_key` hides the
     * field of the same name. Learned choices add 100 or more. Then for each cut point `select`
     * from 0 to the phrase length, the head and tail parts found in the candidate add 2 at
     * `select` 0 and 1 otherwise, and each two-character window found adds 1. Finally the
     * FuzzySearch ratio is added. For "ab" against "abc" the loop alone gives 11.
     */
    private void split_combi(String update_key,
                             String filter_data) {
        total_score = 0;
        String frequsent_comboword = "";
        // The phrase arrives lowercased; trimmed, it is the key `update_cache` stores under.
        if (SavedMap.containsKey(update_key.trim())) {
            frequsent_comboword = SavedMap.get(update_key.trim());
        }
        if (frequsent_comboword == null) {
            frequsent_comboword = "";
        }
        if (!frequsent_comboword.equalsIgnoreCase("")) {
            if (frequsent_comboword.contains(",")) {
                String words[] = frequsent_comboword.split(",");
                for (int index = 0; index < words.length; index++) {
                    if (filter_data.equalsIgnoreCase(words[index].trim())) {
                        // A learned name at list position `index` scores 100 + (index + 1) × 100,
                        // so in a three-name list the names score 200, 300 and 400. The most
                        // recently chosen name is at the end and gets the most.
                        int set_score = 100 + (index + 1) * 100;
                        total_score = total_score + set_score;
                    }
                }
            }else{
                // A single stored name scores a flat 100 when it matches the candidate
                // case-insensitively.
                int set_score = 100;
                if (filter_data.equalsIgnoreCase(frequsent_comboword)) {
                    total_score = total_score + set_score;
                }
            }
        }

        // The bound is inclusive, so the last pass uses `select` equal to the length. Both the
        // head and tail parts are then empty strings, which `contains` always finds, so every
        // candidate gets at least 2 from that pass.
        for (int select = 0; select <= update_key.length(); select++) {
            if (filter_data
                    .contains(update_key.substring(0, (update_key.length() - select)))) {
                // Only the full phrase (`select` 0) is worth 2; every shorter head is worth 1.
                if (select == 0) {
                    total_score = total_score + 2;
                } else if (select == 1) {
                    total_score = total_score + 1;
                } else if (select == 2) {
                    total_score = total_score + 1;
                } else {
                    total_score = total_score + 1;
                }
            }


            try {
                // The window count sits inside the outer loop, so it is added length + 1 times.
                // For "ab" against "abc" the window "ab" adds 1 on each of the three passes.
                for (int start = 0; start < update_key.length() - 1; start++) {
                    if (filter_data.contains(update_key.substring(start, start + 2))) {
                        total_score = total_score + 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tail from `select` to the end; for "ab" the passes check "ab", "b" and "" in
            // turn.
            if (filter_data.contains(update_key.substring(select,
                    update_key.length()))) {
                if (select == 0) {
                    total_score = total_score + 2;
                } else if (select == 1) {
                    total_score = total_score + 1;
                } else if (select == 2) {
                    total_score = total_score + 1;
                } else {
                    total_score = total_score + 1;
                }
            }


        }

        // FuzzySearch.ratio adds a similarity from 0 to 100. For most candidates this outweighs
        // the substring points, while learned choices still rank above it.
        int fuzzy_score = FuzzySearch.ratio(update_key, filter_data);
        total_score = total_score + fuzzy_score;
    }
    /**
     * Preference file names: "map_table1" holds the learned phrase lists and "map_counts" holds
     * the choice counts.
     */
    public static final String MAPTABLE1 = "map_table1";
    public static final String MAPCOUNTER = "map_counts";
    /**
     * Writes every entry of the given map into "map_counts" and leaves other stored keys
     * untouched; an empty map writes nothing.
     */
    private void save_map_cnt(
            HashMap<String, String> inputMap) {
        SharedPreferences pSharedPref = getSharedPreferences(MAPCOUNTER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = pSharedPref.edit();
        for (String key : inputMap.keySet()) {
            sharedPrefEditor.putString(key, inputMap.get(key));
        }
        sharedPrefEditor.apply();

    }

    /**
     * Reads all of "map_counts" into `cntMap`'s form; every value was written with `putString`.
     */
    private HashMap<String, String> get_map_cnt() {
        HashMap<String, String> to_return = null;
        SharedPreferences pSharedPref = getSharedPreferences(MAPCOUNTER,
                Context.MODE_PRIVATE);
        // The cast relies on the map returned by `getAll` being a HashMap; all values here are
        // Strings because only `putString` writes to this file.
        to_return = (HashMap<String, String>) pSharedPref.getAll();

        return to_return;
    }


    /**
     * The last recognized phrase, set by `search_function` and used untrimmed by `set_text` and
     * trimmed (and lowercased) as the cache key.
     */
    String update_key="";
    /**
     * Merges the given phrase → list entries into "map_table1"; keys not in the map keep their
     * stored values.
     */
    private void save_map(
            HashMap<String, String> search_keyvalue_hash_map_new_word) {
        SharedPreferences pSharedPref = getSharedPreferences(MAPTABLE1,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = pSharedPref.edit();
        for (String key : search_keyvalue_hash_map_new_word.keySet()) {
            sharedPrefEditor.putString(key,
                    search_keyvalue_hash_map_new_word.get(key));
        }
        // `apply` writes to disk asynchronously but updates memory at once, so the `get_map` call
        // that follows sees the change.
        sharedPrefEditor.apply();
    }

    /**
     * Reads the whole learned table; callers store the result in `SavedMap`.
     */
    private HashMap<String, String> get_map() {
        HashMap<String, String> to_return = null;
        SharedPreferences pSharedPref = getSharedPreferences(MAPTABLE1,
                Context.MODE_PRIVATE);
        to_return = (HashMap<String, String>) pSharedPref.getAll();

        return to_return;
    }





    /**
     * Removes one phrase's learned list and refreshes `SavedMap` so scoring stops using it right
     * away. The choice counts in "map_counts" stay as they are.
     */
    public void deletevalue(String key){

        SharedPreferences pSharedPref = getSharedPreferences(MAPTABLE1,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = pSharedPref.edit();
        // `commit` writes synchronously here, unlike the `apply` calls in the save methods.
        sharedPrefEditor.remove(key).commit();
        SavedMap=get_map();

    }

}

package com.qualerex.cloudroomvideosdk.model;

public class LoginDat {
    public String authAcnt = "";
    public String authPswd = "";
}

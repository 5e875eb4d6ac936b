package com.qualerex.cloudroomvideosdk.model;

public class UserSaveData {
    public String account = "";
    public String md5Pswd = "";
}

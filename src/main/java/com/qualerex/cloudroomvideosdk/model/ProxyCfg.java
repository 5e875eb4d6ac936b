package com.qualerex.cloudroomvideosdk.model;

/**
 * A type of 0 or below means no proxy.
 */
public class ProxyCfg {
    public int type = 0;
    public String host = "";
    public String port = "";
    public String usrName = "";
    public String pswd = "";
}

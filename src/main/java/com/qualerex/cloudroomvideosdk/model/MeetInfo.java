package com.qualerex.cloudroomvideosdk.model;

public class MeetInfo {
    public int ID = 0;
    public String subject = "";
    public String pswd = "";
    public String hostName = "";
    public String pubMeetUrl = "";
    public int size = 0;
    public int memberCount = 0;
}

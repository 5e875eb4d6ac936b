package com.qualerex.cloudroomvideosdk.model;

public class INVITE_STATUS {
}

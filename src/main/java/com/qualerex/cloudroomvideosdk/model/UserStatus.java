package com.qualerex.cloudroomvideosdk.model;

public class UserStatus {
}

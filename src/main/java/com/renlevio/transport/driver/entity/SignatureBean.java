package com.renlevio.transport.driver.entity;

/**
 * Membership agreement state. isSignature 1: a member agreement applies; needSignature 1: it still
 * has to be signed; signature: the signed agreement's file address (empty until signed).
 */
public class SignatureBean {

    public int isSignature;
    public int needSignature;
    public String signature;
}

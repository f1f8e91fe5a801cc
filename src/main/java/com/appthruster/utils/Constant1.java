package com.appthruster.utils;

public class Constant1 {

    /**
     * 1 while a PIN is being made anew after a right security answer, else 0.
     */
    public static int ForgotPass = 0;
}

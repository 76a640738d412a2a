package com.valvorio.gamebox.domain;

/**
 * Order reply of a VIP payment: code "1" = created, type "2" = open data as a web page, msg = message.
 */
public class ResultCode {

    public String code;
    public String type;
    public String data;
    public String msg;
}

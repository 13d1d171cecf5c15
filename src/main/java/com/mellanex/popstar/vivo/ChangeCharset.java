package com.mellanex.popstar.vivo;

import java.io.UnsupportedEncodingException;

public class ChangeCharset {

    // Reads the UTF-8 bytes as ISO-8859-1, so a form that encodes in ISO-8859-1 sends UTF-8.
    public String toISO_8859_1(String str) throws UnsupportedEncodingException {
        return new String(str.getBytes("UTF-8"), "ISO-8859-1");
    }
}

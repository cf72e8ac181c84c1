package com.ixdelin.mobile.module.common.utils;

import java.util.HashMap;
import java.util.Map;

public class ExpressUtils {
    private static final Map<String, String> COMPANIES = new HashMap<>();

    static {
        COMPANIES.put("SF", "顺丰速运");
        COMPANIES.put("EMS", "EMS");
        COMPANIES.put("ZTO", "中通快递");
        COMPANIES.put("YTO", "圆通速递");
        COMPANIES.put("STO", "申通快递");
        COMPANIES.put("YD", "韵达快递");
        COMPANIES.put("HTKY", "百世快递");
        COMPANIES.put("JD", "京东物流");
        COMPANIES.put("YZPY", "邮政快递包裹");
        COMPANIES.put("DBL", "德邦快递");
    }

    /** the name of the express company with this code; an unknown code is shown as it is */
    public static String getCompanyName(String code) {
        String name = code == null ? null : COMPANIES.get(code.toUpperCase());
        return name == null ? code : name;
    }
}

/*
 * Three tip kinds in the paytips package: Login, Repay and Retry.
 */
package com.mellanex.popstar.paytips;

public enum HuaWeiTipsType {
    Login,
    Repay,
    Retry
}

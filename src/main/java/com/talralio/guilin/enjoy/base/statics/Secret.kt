package com.talralio.guilin.enjoy.base.statics

/**
 * 秘钥管理
 */
object Secret {

    /**
     * rsa pubKey 公钥
     */
    const val mPubKey =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvjhGdRiGupg/PVsqlzfouWehXhh8eUVx7p2/tHVKi/np1FZjz0AlfzKdiuvc8swcLWPj9/GFauuVvhAr+S6JAKyUdyBZ3f6fYH0PiPm5A9EP0YT4561/nr5ClGvcsbT+Z/Th1jBQlqE0OHasFbs7/Ax5v/Z11XU8DAUs5x/nYcVl+0g0g1Ih6ey5X2wUz0XKps9neb0Y1FwFXbwhF103EKm2yxcMiRjovwIqgmj5CwUOqW65slaAv8viFXrKvHV7pYnw1JNKm+2co90yLN9V97FSnz3IHaWX9Yc0m+reYHCL1Z344YM6B2SQxdB4VgPbmcCQlEILEZ72Bh8BRB/h/wIDAQAB"
}

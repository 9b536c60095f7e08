/*
 * Empty base that each request class shown here extends; it declares no fields or methods.
 */
package com.ss.zcl.model.net;

public class BaseRequest {
    /**
     * 请求基类
     */
}

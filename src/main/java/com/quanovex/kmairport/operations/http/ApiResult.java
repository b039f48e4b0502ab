/*
 * Extends the library JsonResult with a dataMd5 string; the setter returns this so calls can
 * chain.
 */
package com.quanovex.kmairport.operations.http;

import com.quanovex.devframework.common.pojo.JsonResult;

public class ApiResult<T> extends JsonResult<T> {

    private String dataMd5;

    public String getDataMd5() {
        return dataMd5;
    }

    public ApiResult setDataMd5(String dataMd5) {
        this.dataMd5 = dataMd5;
        return this;
    }
}

/*
 * Lets DBFlow keep a whole PollingTrackPoint in one text column by writing it as Gson JSON and
 * parsing that JSON back when a row is loaded.
 */
package com.quanovex.kmairport.operations.db.convert;

import com.raizlabs.android.dbflow.annotation.TypeConverter;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;

@TypeConverter
public class PollingTrackPointConvert extends com.raizlabs.android.dbflow.converter.TypeConverter<String, PollingTrackPoint> {
    @Override
    public String getDBValue(PollingTrackPoint model) {
        return GsonUtils.toJson(model);
    }
    @Override
    public PollingTrackPoint getModelValue(String data) {
        return GsonUtils.parseJson(data, PollingTrackPoint.class);
    }
}

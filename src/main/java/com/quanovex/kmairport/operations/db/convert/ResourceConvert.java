/*
 * Keeps a Resource in one text column as Gson JSON and rebuilds it from that JSON when DBFlow
 * reads the row.
 */
package com.quanovex.kmairport.operations.db.convert;

import com.raizlabs.android.dbflow.annotation.TypeConverter;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.kmairport.operations.pojo.Resource;

@TypeConverter
public class ResourceConvert extends com.raizlabs.android.dbflow.converter.TypeConverter<String, Resource> {
	@Override
	public String getDBValue(Resource model) {
		return GsonUtils.toJson(model);
	}
	@Override
	public Resource getModelValue(String data) {
		return GsonUtils.parseJson(data, Resource.class);
	}
}

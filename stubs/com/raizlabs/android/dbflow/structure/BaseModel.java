// Stand-in for DBFlow's BaseModel: a table row that saves itself through its table's ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Only save and update are here, while DBFlow's BaseModel also has insert, delete, exists and
 * load.
 */
public class BaseModel {

    public boolean save() {
        return save(adapter().getDatabaseDefinition().getWritableDatabase());
    }

    public boolean save(DatabaseWrapper databaseWrapper) {
        return adapter().save(this, databaseWrapper);
    }

    public boolean update(DatabaseWrapper databaseWrapper) {
        return adapter().update(this, databaseWrapper);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getInstanceAdapter(getClass());
    }
}

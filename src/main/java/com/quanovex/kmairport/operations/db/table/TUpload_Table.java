/*
 * Maps TUpload objects to the SQLite table `TUpload`, keyed by the text column pathId. There is no
 * autoincrement, so every insert binding includes pathId and the caller must supply the key. The
 * resource object passes through a ResourceConvert owned by the adapter, which writes it as text
 * and rebuilds it on read. The bind methods fill placeholders in the same column order as the SQL
 * strings at the end of the class.
 */
package com.quanovex.kmairport.operations.db.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.quanovex.kmairport.operations.db.convert.ResourceConvert;
import com.quanovex.kmairport.operations.pojo.Resource;

public final class TUpload_Table extends ModelAdapter<TUpload> {
  public static final Property<String> pathId = new Property<String>(TUpload.class, "pathId");

  public static final Property<String> path = new Property<String>(TUpload.class, "path");

  /**
   * The getter fetches the adapter FlowManager holds for TUpload and returns its converter, so the
   * static property shares the adapter's ResourceConvert instance.
   */
  public static final TypeConvertedProperty<String, Resource> resource = new TypeConvertedProperty<String, Resource>(TUpload.class, "resource", true, 
      new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((TUpload_Table)FlowManager.getInstanceAdapter(modelClass)).typeConverterResourceConvert;
      }
    });

  /**
   * Order matches the column list of getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{pathId,path,resource};

  /**
   * Created once per adapter; both the bind methods and the resource property's getter use this
   * instance.
   */
  private final ResourceConvert typeConverterResourceConvert = new ResourceConvert();

  public TUpload_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TUpload> getModelClass() {
    return TUpload.class;
  }

  @Override
  public final TUpload newInstance() {
    return new TUpload();
  }

  @Override
  public final String getTableName() {
    return "`TUpload`";
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks, so both "path" and "`path`" resolve to path; unknown names
    // throw IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`pathId`": {
        return pathId;
      }
      case "`path`": {
        return path;
      }
      case "`resource`": {
        return resource;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TUpload model) {
    // Unlike an autoincrement table, pathId is written here because it is the caller-supplied key.
    values.put("`pathId`", model.getPathId() != null ? model.getPathId() : null);
    values.put("`path`", model.getPath() != null ? model.getPath() : null);
    // The converter runs only on a non-null resource; null is stored as NULL.
    values.put("`resource`", model.getResource() != null ? typeConverterResourceConvert.getDBValue(model.getResource()) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TUpload model, int start) {
    // Positions start at start + 1. With start 0 this fills the three placeholders of
    // getCompiledStatementQuery in the order pathId, path, resource.
    statement.bindStringOrNull(1 + start, model.getPathId());
    statement.bindStringOrNull(2 + start, model.getPath());
    statement.bindStringOrNull(3 + start, model.getResource() != null ? typeConverterResourceConvert.getDBValue(model.getResource()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TUpload model) {
    // Positions 1 to 3 are the SET values, and 4 is the WHERE key. Both use the model's current
    // pathId, so the statement targets the row that already has that key and never renames a row.
    statement.bindStringOrNull(1 , model.getPathId());
    statement.bindStringOrNull(2 , model.getPath());
    statement.bindStringOrNull(3 , model.getResource() != null ? typeConverterResourceConvert.getDBValue(model.getResource()) : null);
    statement.bindStringOrNull(4 , model.getPathId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TUpload model) {
    // Binds the single WHERE placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1 , model.getPathId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TUpload model) {
    // A missing or NULL pathId or path reads as the String default from getStringOrDefault.
    model.setPathId(cursor.getStringOrDefault("pathId"));
    model.setPath(cursor.getStringOrDefault("path"));
    // A missing column (index -1) or a NULL value hands null to the converter, so the resource
    // becomes whatever getModelValue(null) returns.
    int index_resource = cursor.getColumnIndex("resource");
    if (index_resource != -1 && !cursor.isNull(index_resource)) {
      model.setResource(typeConverterResourceConvert.getModelValue(cursor.getString(index_resource)));
    } else {
      model.setResource(typeConverterResourceConvert.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(TUpload model, DatabaseWrapper wrapper) {
    // Unlike TPollingTrack_Table, there is no key guard, so the count query always runs with the
    // pathId clause.
    return SQLite.selectCountOf()
    .from(TUpload.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TUpload model) {
    final OperatorGroup clause = OperatorGroup.clause();
    // The primary key is pathId alone.
    clause.and(pathId.eq(model.getPathId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TUpload`(`pathId`,`path`,`resource`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // pathId is the TEXT primary key, so a plain INSERT of an existing pathId violates the key
    // constraint in SQLite.
    return "CREATE TABLE IF NOT EXISTS `TUpload`(`pathId` TEXT, `path` TEXT, `resource` TEXT, PRIMARY KEY(`pathId`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // There are four placeholders, the last being the WHERE key bound by bindToUpdateStatement.
    return "UPDATE `TUpload` SET `pathId`=?,`path`=?,`resource`=? WHERE `pathId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TUpload` WHERE `pathId`=?";
  }
}

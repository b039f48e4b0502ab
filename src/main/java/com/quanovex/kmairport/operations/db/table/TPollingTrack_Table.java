/*
 * Maps TPollingTrack objects to and from the SQLite table `TPollingTrack` through DBFlow's
 * ModelAdapter contract. The static Property fields name each column for query building, and
 * getProperty resolves a column name to one of them. Writes go through the bind methods, which
 * fill either ContentValues or positional statement arguments in the same column order as the SQL
 * strings at the end of the class; reads go through loadFromCursor. The point and createTime
 * values pass through converters: a PollingTrackPointConvert created per adapter, and a
 * DateConverter taken from the database holder at construction. Because `id` autoincrements, the
 * insert bindings leave it out, and updateAutoIncrement stores the new key back on the model.
 */
package com.quanovex.kmairport.operations.db.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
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
import com.quanovex.kmairport.operations.db.convert.PollingTrackPointConvert;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;

import java.util.Date;

public final class TPollingTrack_Table extends ModelAdapter<TPollingTrack> {
  public static final Property<Long> id = new Property<Long>(TPollingTrack.class, "id");

  public static final Property<Long> userId = new Property<Long>(TPollingTrack.class, "userId");

  public static final Property<Integer> type = new Property<Integer>(TPollingTrack.class, "type");

  public static final Property<Long> pollingTaskId = new Property<Long>(TPollingTrack.class, "pollingTaskId");

  public static final Property<Long> clearTaskId = new Property<Long>(TPollingTrack.class, "clearTaskId");

  public static final Property<String> carType = new Property<String>(TPollingTrack.class, "carType");

  public static final Property<String> carNo = new Property<String>(TPollingTrack.class, "carNo");

  public static final Property<String> trackNo = new Property<String>(TPollingTrack.class, "trackNo");

  public static final Property<String> trackTimeNo = new Property<String>(TPollingTrack.class, "trackTimeNo");

  /**
   * The getter looks up the adapter that FlowManager holds for the model class and returns that
   * adapter's converter field. The static property therefore uses the live adapter's converter
   * instance instead of creating its own.
   */
  public static final TypeConvertedProperty<String, PollingTrackPoint> point = new TypeConvertedProperty<String, PollingTrackPoint>(TPollingTrack.class, "point", true, 
      new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((TPollingTrack_Table)FlowManager.getInstanceAdapter(modelClass)).typeConverterPollingTrackPointConvert;
      }
    });

  public static final Property<Boolean> isUpload = new Property<Boolean>(TPollingTrack.class, "isUpload");

  public static final Property<String> error = new Property<String>(TPollingTrack.class, "error");

  /**
   * Resolved the same way as point, but it returns the holder-supplied DateConverter, which maps a
   * Date to a Long and back.
   */
  public static final TypeConvertedProperty<Long, Date> createTime = new TypeConvertedProperty<Long, Date>(TPollingTrack.class, "createTime", true, 
      new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((TPollingTrack_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
      }
    });

  /**
   * Order matches the column list of getCompiledStatementQuery, id first and createTime last, for
   * 13 entries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userId,type,pollingTaskId,clearTaskId,carType,carNo,trackNo,trackTimeNo,point,isUpload,error,createTime};

  /**
   * One instance per adapter; the point property reaches it through the adapter lookup above.
   */
  private final PollingTrackPointConvert typeConverterPollingTrackPointConvert = new PollingTrackPointConvert();

  private final DateConverter global_typeConverterDateConverter;

  public TPollingTrack_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast assumes the holder's converter registered for Date is a DateConverter; any other
    // converter type would throw ClassCastException here.
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<TPollingTrack> getModelClass() {
    return TPollingTrack.class;
  }

  @Override
  public final TPollingTrack newInstance() {
    return new TPollingTrack();
  }

  @Override
  public final String getTableName() {
    return "`TPollingTrack`";
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both "carNo" and "`carNo`" become "`carNo`"
    // and return carNo. Names that match no column throw IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`userId`": {
        return userId;
      }
      case "`type`": {
        return type;
      }
      case "`pollingTaskId`": {
        return pollingTaskId;
      }
      case "`clearTaskId`": {
        return clearTaskId;
      }
      case "`carType`": {
        return carType;
      }
      case "`carNo`": {
        return carNo;
      }
      case "`trackNo`": {
        return trackNo;
      }
      case "`trackTimeNo`": {
        return trackTimeNo;
      }
      case "`point`": {
        return point;
      }
      case "`isUpload`": {
        return isUpload;
      }
      case "`error`": {
        return error;
      }
      case "`createTime`": {
        return createTime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(TPollingTrack model, Number id) {
    // longValue() accepts whatever Number type the insert reports and narrows it to long for the
    // setter.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(TPollingTrack model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TPollingTrack model) {
    // The id column is skipped so that SQLite assigns it on insert; bindToContentValues adds it
    // back when a full row is needed.
    values.put("`userId`", model.getUserId());
    values.put("`type`", model.getType());
    values.put("`pollingTaskId`", model.getPollingTaskId() != null ? model.getPollingTaskId() : null);
    values.put("`clearTaskId`", model.getClearTaskId() != null ? model.getClearTaskId() : null);
    values.put("`carType`", model.getCarType() != null ? model.getCarType() : null);
    values.put("`carNo`", model.getCarNo() != null ? model.getCarNo() : null);
    values.put("`trackNo`", model.getTrackNo() != null ? model.getTrackNo() : null);
    values.put("`trackTimeNo`", model.getTrackTimeNo() != null ? model.getTrackTimeNo() : null);
    // The converter runs only on a non-null point; a null point is stored as SQL NULL without
    // touching the converter.
    values.put("`point`", model.getPoint() != null ? typeConverterPollingTrackPointConvert.getDBValue(model.getPoint()) : null);
    // The boolean is stored as 1 or 0 to fit the INTEGER column.
    values.put("`isUpload`", model.isUpload() ? 1 : 0);
    values.put("`error`", model.getError() != null ? model.getError() : null);
    // DateConverter turns the Date into a Long; a null Date stays NULL.
    values.put("`createTime`", model.getCreateTime() != null ? global_typeConverterDateConverter.getDBValue(model.getCreateTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TPollingTrack model) {
    // id is put first, then the shared insert mapping adds the other twelve columns, so every
    // column is present.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TPollingTrack model, int start) {
    // Positions are offset by start. With start 0 this fills the 12 placeholders of
    // getInsertStatementQuery. bindToStatement passes 1 after binding id at position 1, so userId
    // lands at 2 and createTime at 13, matching the 13 placeholders of getCompiledStatementQuery.
    statement.bindLong(1 + start, model.getUserId());
    statement.bindLong(2 + start, model.getType());
    // bindNumberOrNull binds SQL NULL when the boxed value is null, so an absent task id stays
    // NULL rather than 0.
    statement.bindNumberOrNull(3 + start, model.getPollingTaskId());
    statement.bindNumberOrNull(4 + start, model.getClearTaskId());
    statement.bindStringOrNull(5 + start, model.getCarType());
    statement.bindStringOrNull(6 + start, model.getCarNo());
    statement.bindStringOrNull(7 + start, model.getTrackNo() != null ? model.getTrackNo() : null);
    statement.bindStringOrNull(8 + start, model.getTrackTimeNo() != null ? model.getTrackTimeNo() : null);
    statement.bindStringOrNull(9 + start, model.getPoint() != null ? typeConverterPollingTrackPointConvert.getDBValue(model.getPoint()) : null);
    // The boolean is bound as 1 or 0, the same encoding used in bindToInsertValues.
    statement.bindLong(10 + start, model.isUpload() ? 1 : 0);
    statement.bindStringOrNull(11 + start, model.getError());
    statement.bindNumberOrNull(12 + start, model.getCreateTime() != null ? global_typeConverterDateConverter.getDBValue(model.getCreateTime()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TPollingTrack model) {
    // The explicit id fills placeholder 1 of the compiled query before the insert bindings are
    // shifted by one.
    statement.bindLong(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TPollingTrack model) {
    // Positions 1 to 13 are the SET values in getUpdateStatementQuery order, and 14 is the WHERE
    // id. Because both come from the same getId(), an update rewrites the row's columns but never
    // moves it to another key.
    statement.bindLong(1 , model.getId());
    statement.bindLong(2 , model.getUserId());
    statement.bindLong(3 , model.getType());
    statement.bindNumberOrNull(4 , model.getPollingTaskId());
    statement.bindNumberOrNull(5 , model.getClearTaskId());
    statement.bindStringOrNull(6 , model.getCarType());
    statement.bindStringOrNull(7 , model.getCarNo());
    statement.bindStringOrNull(8 , model.getTrackNo() != null ? model.getTrackNo() : null);
    statement.bindStringOrNull(9 , model.getTrackTimeNo() != null ? model.getTrackTimeNo() : null);
    statement.bindStringOrNull(10 , model.getPoint() != null ? typeConverterPollingTrackPointConvert.getDBValue(model.getPoint()) : null);
    statement.bindLong(11 , model.isUpload() ? 1 : 0);
    statement.bindStringOrNull(12 , model.getError());
    statement.bindNumberOrNull(13 , model.getCreateTime() != null ? global_typeConverterDateConverter.getDBValue(model.getCreateTime()) : null);
    statement.bindLong(14 , model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TPollingTrack model) {
    // Binds the single WHERE placeholder of getDeleteStatementQuery.
    statement.bindLong(1 , model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TPollingTrack model) {
    // The default-taking getters return the type's default when the column is absent or NULL. For
    // example, a missing userId reads as 0.
    model.setId(cursor.getLongOrDefault("id"));
    model.setUserId(cursor.getLongOrDefault("userId"));
    model.setType(cursor.getIntOrDefault("type"));
    // Passing null as the default keeps a missing task id null instead of turning it into 0.
    model.setPollingTaskId(cursor.getLongOrDefault("pollingTaskId", null));
    model.setClearTaskId(cursor.getLongOrDefault("clearTaskId", null));
    model.setCarType(cursor.getStringOrDefault("carType"));
    model.setCarNo(cursor.getStringOrDefault("carNo"));
    model.setTrackNo(cursor.getStringOrDefault("trackNo"));
    model.setTrackTimeNo(cursor.getStringOrDefault("trackTimeNo"));
    // An index of -1 means the cursor's projection lacks the column. Both that case and a NULL
    // value hand null to the converter, so the resulting point is whatever getModelValue(null)
    // returns.
    int index_point = cursor.getColumnIndex("point");
    if (index_point != -1 && !cursor.isNull(index_point)) {
      model.setPoint(typeConverterPollingTrackPointConvert.getModelValue(cursor.getString(index_point)));
    } else {
      model.setPoint(typeConverterPollingTrackPointConvert.getModelValue(null));
    }
    int index_isUpload = cursor.getColumnIndex("isUpload");
    // A missing or NULL isUpload reads as false; any stored value goes through cursor.getBoolean.
    if(index_isUpload != -1 && !cursor.isNull(index_isUpload)) {
      model.setUpload(cursor.getBoolean(index_isUpload));
    } else {
      model.setUpload(false);
    }
    model.setError(cursor.getStringOrDefault("error"));
    int index_createTime = cursor.getColumnIndex("createTime");
    // The stored value is read as a long and converted to a Date. Absence or NULL goes through
    // getModelValue(null), as with point.
    if (index_createTime != -1 && !cursor.isNull(index_createTime)) {
      model.setCreateTime(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_createTime)));
    } else {
      model.setCreateTime(global_typeConverterDateConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(TPollingTrack model, DatabaseWrapper wrapper) {
    // An id of 0 or less returns false without running a query. Otherwise it counts rows that
    // match the id clause and reports whether any exist.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(TPollingTrack.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TPollingTrack model) {
    // The primary key is the id column alone, so a single equality identifies the row.
    final OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // There are 12 placeholders and no id, filled by bindToInsertStatement with start 0.
    return "INSERT INTO `TPollingTrack`(`userId`,`type`,`pollingTaskId`,`clearTaskId`,`carType`,`carNo`,`trackNo`,`trackTimeNo`,`point`,`isUpload`,`error`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // There are 13 placeholders including id, filled by bindToStatement.
    return "INSERT INTO `TPollingTrack`(`id`,`userId`,`type`,`pollingTaskId`,`clearTaskId`,`carType`,`carNo`,`trackNo`,`trackTimeNo`,`point`,`isUpload`,`error`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite issues increasing keys when an insert
    // omits it. isUpload holds 0 or 1.
    return "CREATE TABLE IF NOT EXISTS `TPollingTrack`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `type` INTEGER, `pollingTaskId` INTEGER, `clearTaskId` INTEGER, `carType` TEXT, `carNo` TEXT, `trackNo` TEXT, `trackTimeNo` TEXT, `point` TEXT, `isUpload` INTEGER, `error` TEXT, `createTime` TEXT)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The 14 placeholders are bound by bindToUpdateStatement; the last one is the WHERE key.
    return "UPDATE `TPollingTrack` SET `id`=?,`userId`=?,`type`=?,`pollingTaskId`=?,`clearTaskId`=?,`carType`=?,`carNo`=?,`trackNo`=?,`trackTimeNo`=?,`point`=?,`isUpload`=?,`error`=?,`createTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The row is matched only by id, bound by bindToDeleteStatement.
    return "DELETE FROM `TPollingTrack` WHERE `id`=?";
  }
}

/*
 * Maps TDownload objects to the `TDownload` table for DBFlow, with three TEXT columns: urlId, url
 * and path, of which urlId is the primary key. Every statement string, the ALL_COLUMN_PROPERTIES
 * order and the bind positions follow the order urlId, url, path, since ? placeholders are filled
 * by position.
 */
package com.quanovex.kmairport.operations.db.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TDownload_Table extends ModelAdapter<TDownload> {
  public static final Property<String> urlId = new Property<String>(TDownload.class, "urlId");

  public static final Property<String> url = new Property<String>(TDownload.class, "url");

  public static final Property<String> path = new Property<String>(TDownload.class, "path");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{urlId,url,path};

  public TDownload_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TDownload> getModelClass() {
    return TDownload.class;
  }

  @Override
  public final TDownload newInstance() {
    return new TDownload();
  }

  /**
   * Accepts a column name either bare or backtick-quoted, via quoteIfNeeded, and throws
   * IllegalArgumentException for any name outside the three columns.
   */
  @Override
  public final Property getProperty(String name) {
    final String $ = QueryBuilder.quoteIfNeeded(name);
    switch ($) {
      case "`urlId`": {
        return urlId;
      }
      case "`url`": {
        return url;
      }
      case "`path`": {
        return path;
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

  /**
   * A null field is put as null, so its column receives NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, TDownload model) {
    contentValues.put("`urlId`", model.getUrlId() != null ? model.getUrlId() : null);
    contentValues.put("`url`", model.getUrl() != null ? model.getUrl() : null);
    contentValues.put("`path`", model.getPath() != null ? model.getPath() : null);
  }

  /**
   * Binds urlId, url and path at positions start+1 to start+3; with start 0 that is 1, 2 and 3.
   * bindStringOrNull binds NULL for a null string.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, TDownload model,
      int start) {
    databaseStatement.bindStringOrNull(1 + start, model.getUrlId());
    databaseStatement.bindStringOrNull(2 + start, model.getUrl());
    databaseStatement.bindStringOrNull(3 + start, model.getPath());
  }

  /**
   * Positions 1 to 3 fill the SET list and position 4 the WHERE key; both urlId slots take the
   * same value, so the statement cannot move a row to a different key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TDownload model) {
    databaseStatement.bindStringOrNull(1, model.getUrlId());
    databaseStatement.bindStringOrNull(2, model.getUrl());
    databaseStatement.bindStringOrNull(3, model.getPath());
    databaseStatement.bindStringOrNull(4, model.getUrlId());
  }

  /**
   * Binds the single urlId placeholder of getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TDownload model) {
    databaseStatement.bindStringOrNull(1, model.getUrlId());
  }

  /**
   * Copies the three columns by name, so the cursor's column order does not matter.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, TDownload model) {
    model.setUrlId(cursor.getStringOrDefault("urlId"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setPath(cursor.getStringOrDefault("path"));
  }

  /**
   * Counts rows whose urlId equals the model's urlId; true when at least one is found.
   */
  @Override
  public final boolean exists(TDownload model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(TDownload.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TDownload model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(urlId.eq(model.getUrlId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TDownload`(`urlId`,`url`,`path`) VALUES (?,?,?)";
  }

  /**
   * IF NOT EXISTS leaves an existing table untouched; urlId is the key, held as a TEXT column.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TDownload`(`urlId` TEXT, `url` TEXT, `path` TEXT, PRIMARY KEY(`urlId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TDownload` WHERE `urlId`=?";
  }

  @Override
  public final String getTableName() {
    return "`TDownload`";
  }

  /**
   * Four placeholders, the last being the key, all bound in bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TDownload` SET `urlId`=?,`url`=?,`path`=? WHERE `urlId`=?";
  }
}

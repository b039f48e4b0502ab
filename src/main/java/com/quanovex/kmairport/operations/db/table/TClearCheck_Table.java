/*
 * Maps TClearCheck to the SQLite table TClearCheck for the library's ModelAdapter. It supplies the
 * create, insert, update and delete SQL, binds model fields to statement positions or
 * ContentValues keys, rebuilds a model from a cursor row and checks whether a row exists by id.
 * The column order of the creation query is shared by ALL_COLUMN_PROPERTIES, the SQL strings and
 * every binder, so a column that is added or moved must change all of them together. The id column
 * is AUTOINCREMENT, and the insert paths leave it out so SQLite assigns it; updateAutoIncrement
 * then writes it back to the model.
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

public final class TClearCheck_Table extends ModelAdapter<TClearCheck> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(TClearCheck.class, "id");

  public static final Property<Long> taskId = new Property<Long>(TClearCheck.class, "taskId");

  public static final Property<String> taskName = new Property<String>(TClearCheck.class, "taskName");

  public static final Property<Long> checkAreaId = new Property<Long>(TClearCheck.class, "checkAreaId");

  public static final Property<String> checkAreaName = new Property<String>(TClearCheck.class, "checkAreaName");

  public static final Property<Long> postId = new Property<Long>(TClearCheck.class, "postId");

  public static final Property<String> postName = new Property<String>(TClearCheck.class, "postName");

  public static final Property<String> postUser = new Property<String>(TClearCheck.class, "postUser");

  public static final Property<Integer> post = new Property<Integer>(TClearCheck.class, "post");

  public static final Property<String> note = new Property<String>(TClearCheck.class, "note");

  public static final Property<String> imgUrls = new Property<String>(TClearCheck.class, "imgUrls");

  public static final Property<String> result = new Property<String>(TClearCheck.class, "result");

  public static final Property<Boolean> isUpload = new Property<Boolean>(TClearCheck.class, "isUpload");

  public static final Property<String> error = new Property<String>(TClearCheck.class, "error");

  /**
   * Uses the same order as the columns in getCreationQuery and getCompiledStatementQuery, with id
   * first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,taskId,taskName,checkAreaId,checkAreaName,postId,postName,postUser,post,note,imgUrls,result,isUpload,error};

  public TClearCheck_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TClearCheck> getModelClass() {
    return TClearCheck.class;
  }

  @Override
  public final TClearCheck newInstance() {
    return new TClearCheck();
  }

  /**
   * Quotes the name before matching, so both note and `note` return the note property. Any other
   * name, including a column of another table, throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`":
        return id;

      case "`taskId`":
        return taskId;

      case "`taskName`":
        return taskName;

      case "`checkAreaId`":
        return checkAreaId;

      case "`checkAreaName`":
        return checkAreaName;

      case "`postId`":
        return postId;

      case "`postName`":
        return postName;

      case "`postUser`":
        return postUser;

      case "`post`":
        return post;

      case "`note`":
        return note;

      case "`imgUrls`":
        return imgUrls;

      case "`result`":
        return result;

      case "`isUpload`":
        return isUpload;

      case "`error`":
        return error;

      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Called with the rowid SQLite returned for an insert, and longValue() narrows any Number type
   * to the primitive id.
   */
  @Override
  public final void updateAutoIncrement(TClearCheck model, Number id) {
    model.setId(id.longValue());
  }

  /**
   * Returns 0 for a model not yet inserted, since id is a primitive long.
   */
  @Override
  public final Number getAutoIncrementingId(TClearCheck model) {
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

  /**
   * IF NOT EXISTS makes repeated creation a no-op. isUpload is an INTEGER column holding 0 or 1,
   * and the boxed numbers map to nullable INTEGER columns.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TClearCheck`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `taskId` INTEGER, `taskName` TEXT, `checkAreaId` INTEGER, `checkAreaName` TEXT, `postId` INTEGER, `postName` TEXT, `postUser` TEXT, `post` INTEGER, `note` TEXT, `imgUrls` TEXT, `result` TEXT, `isUpload` INTEGER, `error` TEXT)";
  }

  /**
   * Leaves id out so SQLite assigns the next AUTOINCREMENT value. Each other field goes in as its
   * value or null, and the upload flag goes in as 1 or 0.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, TClearCheck model) {
    values.put("`taskId`", model.getTaskId() != null ? model.getTaskId() : null);
    values.put("`taskName`", model.getTaskName() != null ? model.getTaskName() : null);
    values.put("`checkAreaId`", model.getCheckAreaId() != null ? model.getCheckAreaId() : null);
    values.put("`checkAreaName`", model.getCheckAreaName() != null ? model.getCheckAreaName() : null);
    values.put("`postId`", model.getPostId() != null ? model.getPostId() : null);
    values.put("`postName`", model.getPostName() != null ? model.getPostName() : null);
    values.put("`postUser`", model.getPostUser() != null ? model.getPostUser() : null);
    values.put("`post`", model.getPost() != null ? model.getPost() : null);
    values.put("`note`", model.getNote() != null ? model.getNote() : null);
    values.put("`imgUrls`", model.getImgUrls() != null ? model.getImgUrls() : null);
    values.put("`result`", model.getResult() != null ? model.getResult() : null);
    values.put("`isUpload`", model.isUpload() ? 1 : 0);
    values.put("`error`", model.getError() != null ? model.getError() : null);
  }

  /**
   * Puts the id first and then reuses bindToInsertValues, giving all fourteen columns for a write
   * that keeps the model's own id.
   */
  @Override
  public final void bindToContentValues(ContentValues values, TClearCheck model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  /**
   * start shifts every position. With 0 it fills the thirteen placeholders of
   * getInsertStatementQuery, from taskId at 1 through error at 13. With 1, as bindToStatement
   * passes, the id takes position 1, taskId lands at 2 and error at 14.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TClearCheck model, int start) {
    statement.bindNumberOrNull(1 + start, model.getTaskId());
    statement.bindStringOrNull(2 + start, model.getTaskName());
    statement.bindNumberOrNull(3 + start, model.getCheckAreaId());
    statement.bindStringOrNull(4 + start, model.getCheckAreaName());
    statement.bindNumberOrNull(5 + start, model.getPostId());
    statement.bindStringOrNull(6 + start, model.getPostName());
    statement.bindStringOrNull(7 + start, model.getPostUser());
    statement.bindNumberOrNull(8 + start, model.getPost());
    statement.bindStringOrNull(9 + start, model.getNote());
    statement.bindStringOrNull(10 + start, model.getImgUrls());
    statement.bindStringOrNull(11 + start, model.getResult());
    // The upload flag is bound as 1 or 0 and never as null, matching the primitive boolean field.
    statement.bindLong(12 + start, model.isUpload() ? 1L : 0L);
    statement.bindStringOrNull(13 + start, model.getError());
  }

  /**
   * Binds id at 1 and shifts the rest by one, filling all fourteen placeholders of
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, TClearCheck model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Fills the fifteen placeholders of getUpdateStatementQuery. Positions 1 to 14 are the SET
   * values with id first, and 15 is the WHERE id, so the same id goes in twice and the row keeps
   * its key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TClearCheck model) {
    statement.bindLong(1, model.getId());
    statement.bindNumberOrNull(2, model.getTaskId());
    statement.bindStringOrNull(3, model.getTaskName());
    statement.bindNumberOrNull(4, model.getCheckAreaId());
    statement.bindStringOrNull(5, model.getCheckAreaName());
    statement.bindNumberOrNull(6, model.getPostId());
    statement.bindStringOrNull(7, model.getPostName());
    statement.bindStringOrNull(8, model.getPostUser());
    statement.bindNumberOrNull(9, model.getPost());
    statement.bindStringOrNull(10, model.getNote());
    statement.bindStringOrNull(11, model.getImgUrls());
    statement.bindStringOrNull(12, model.getResult());
    statement.bindLong(13, model.isUpload() ? 1L : 0L);
    statement.bindStringOrNull(14, model.getError());
    statement.bindLong(15, model.getId());
  }

  /**
   * Binds the single placeholder of getDeleteStatementQuery to the model's id.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TClearCheck model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TClearCheck model) {
    // A NULL or missing column reads back as null for a string or a boxed number (taskId,
    // checkAreaId, postId, post) and as 0 for the id.
    model.setId(cursor.getLongOrDefault("id"));
    model.setTaskId(cursor.getLongOrDefault("taskId", null));
    model.setTaskName(cursor.getStringOrDefault("taskName"));
    model.setCheckAreaId(cursor.getLongOrDefault("checkAreaId", null));
    model.setCheckAreaName(cursor.getStringOrDefault("checkAreaName"));
    model.setPostId(cursor.getLongOrDefault("postId", null));
    model.setPostName(cursor.getStringOrDefault("postName"));
    model.setPostUser(cursor.getStringOrDefault("postUser"));
    model.setPost(cursor.getIntOrDefault("post", null));
    model.setNote(cursor.getStringOrDefault("note"));
    model.setImgUrls(cursor.getStringOrDefault("imgUrls"));
    model.setResult(cursor.getStringOrDefault("result"));
    // Looks up the column by index because a missing column gives -1 and a NULL needs isNull. Both
    // cases fall back to false, the same value a new TClearCheck holds.
    int index_isUpload= cursor.getColumnIndex("isUpload");
    if (index_isUpload != -1 && !cursor.isNull(index_isUpload)) {
      model.setUpload(cursor.getBoolean(index_isUpload));
    } else {
      model.setUpload(false);
    }
    model.setError(cursor.getStringOrDefault("error"));
  }

  /**
   * Returns false for an id of 0 or less without touching the database, since SQLite AUTOINCREMENT
   * ids are positive. Otherwise it counts the rows matching getPrimaryConditionClause on the given
   * wrapper.
   */
  @Override
  public final boolean exists(TClearCheck model, DatabaseWrapper wrapper) {
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(TClearCheck.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the single condition id = model id, which exists relies on to find the row.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(TClearCheck model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  /**
   * Lists id explicitly, so bindToStatement binds fourteen placeholders with id at 1.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TClearCheck`(`id`,`taskId`,`taskName`,`checkAreaId`,`checkAreaName`,`postId`,`postName`,`postUser`,`post`,`note`,`imgUrls`,`result`,`isUpload`,`error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TClearCheck` WHERE `id`=?";
  }

  /**
   * Omits id and leaves its value to AUTOINCREMENT; bindToInsertStatement with start 0 binds its
   * thirteen placeholders.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TClearCheck`(`taskId`,`taskName`,`checkAreaId`,`checkAreaName`,`postId`,`postName`,`postUser`,`post`,`note`,`imgUrls`,`result`,`isUpload`,`error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Backtick-quoted like every column name in the SQL strings above.
   */
  @Override
  public final String getTableName() {
    return "`TClearCheck`";
  }

  /**
   * Sets id as well as the other columns, then matches the row on that same id in WHERE.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TClearCheck` SET `id`=?,`taskId`=?,`taskName`=?,`checkAreaId`=?,`checkAreaName`=?,`postId`=?,`postName`=?,`postUser`=?,`post`=?,`note`=?,`imgUrls`=?,`result`=?,`isUpload`=?,`error`=? WHERE `id`=?";
  }
}

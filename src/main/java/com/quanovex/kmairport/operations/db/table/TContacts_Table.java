/*
 * Translates between TContacts objects and the `TContacts` SQLite table for DBFlow. One static
 * Property per stored column names it in queries, the bind methods copy fields into insert, update
 * and delete statements in a fixed column order, and loadFromCursor copies a result row back into
 * an object. The column order in ALL_COLUMN_PROPERTIES, the SQL strings and the bind methods must
 * stay identical, because values are matched to ? placeholders by position. The id column is the
 * primary key and the only key used by update, delete and exists.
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

public final class TContacts_Table extends ModelAdapter<TContacts> {
  /**
   * Typed column handles used to build queries; each is named by the string passed here, which
   * must match the column name in getCreationQuery.
   */
  public static final Property<Long> id = new Property<Long>(TContacts.class, "id");

  public static final Property<String> name = new Property<String>(TContacts.class, "name");

  public static final Property<String> mobile = new Property<String>(TContacts.class, "mobile");

  public static final Property<Long> departmentId = new Property<Long>(TContacts.class, "departmentId");

  public static final Property<String> departmentName = new Property<String>(TContacts.class, "departmentName");

  public static final Property<String> phone = new Property<String>(TContacts.class, "phone");

  public static final Property<Long> empNo = new Property<Long>(TContacts.class, "empNo");

  public static final Property<String> shortPhone = new Property<String>(TContacts.class, "shortPhone");

  public static final Property<String> impPhone = new Property<String>(TContacts.class, "impPhone");

  public static final Property<String> nameFullSpell = new Property<String>(TContacts.class, "nameFullSpell");

  public static final Property<String> nameShortSpell = new Property<String>(TContacts.class, "nameShortSpell");

  public static final Property<String> post = new Property<String>(TContacts.class, "post");

  public static final Property<String> syncTag = new Property<String>(TContacts.class, "syncTag");

  /**
   * Thirteen columns in the same order as the INSERT column list and bind positions 1 to 13; a
   * column added to one of these must be added to all of them.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,mobile,departmentId,departmentName,phone,empNo,shortPhone,impPhone,nameFullSpell,nameShortSpell,post,syncTag};

  public TContacts_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TContacts> getModelClass() {
    return TContacts.class;
  }

  @Override
  public final TContacts newInstance() {
    return new TContacts();
  }

  /**
   * Looks a column up by name: quoteIfNeeded wraps a bare name in backticks, so both name and
   * `name` reach the same case, while any other string, including a column of another table,
   * throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String $ = QueryBuilder.quoteIfNeeded(name);
    switch ($) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        // Qualified because the method parameter called name hides the static field of the same
        // name.
        return TContacts_Table.name;
      }
      case "`mobile`": {
        return mobile;
      }
      case "`departmentId`": {
        return departmentId;
      }
      case "`departmentName`": {
        return departmentName;
      }
      case "`phone`": {
        return phone;
      }
      case "`empNo`": {
        return empNo;
      }
      case "`shortPhone`": {
        return shortPhone;
      }
      case "`impPhone`": {
        return impPhone;
      }
      case "`nameFullSpell`": {
        return nameFullSpell;
      }
      case "`nameShortSpell`": {
        return nameShortSpell;
      }
      case "`post`": {
        return post;
      }
      case "`syncTag`": {
        return syncTag;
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
   * Fills a ContentValues map keyed by backtick-quoted column names. id is a primitive and is
   * always written, while a null object field is put as null so its column receives NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, TContacts model) {
    contentValues.put("`id`", model.getId());
    contentValues.put("`name`", model.getName() != null ? model.getName() : null);
    contentValues.put("`mobile`", model.getMobile() != null ? model.getMobile() : null);
    contentValues.put("`departmentId`", model.getDepartmentId() != null ? model.getDepartmentId() : null);
    contentValues.put("`departmentName`", model.getDepartmentName() != null ? model.getDepartmentName() : null);
    contentValues.put("`phone`", model.getPhone() != null ? model.getPhone() : null);
    contentValues.put("`empNo`", model.getEmpNo() != null ? model.getEmpNo() : null);
    contentValues.put("`shortPhone`", model.getShortPhone() != null ? model.getShortPhone() : null);
    contentValues.put("`impPhone`", model.getImpPhone() != null ? model.getImpPhone() : null);
    contentValues.put("`nameFullSpell`", model.getNameFullSpell() != null ? model.getNameFullSpell() : null);
    contentValues.put("`nameShortSpell`", model.getNameShortSpell() != null ? model.getNameShortSpell() : null);
    contentValues.put("`post`", model.getPost() != null ? model.getPost() : null);
    contentValues.put("`syncTag`", model.getSyncTag() != null ? model.getSyncTag() : null);
  }

  /**
   * Binds the 13 values at positions start+1 to start+13 in INSERT column order; with start 0, id
   * goes to 1 and syncTag to 13. The offset lets these values follow parameters bound before them,
   * and bindNumberOrNull binds NULL for a null Long.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, TContacts model,
      int start) {
    databaseStatement.bindLong(1 + start, model.getId());
    databaseStatement.bindStringOrNull(2 + start, model.getName());
    databaseStatement.bindStringOrNull(3 + start, model.getMobile());
    databaseStatement.bindNumberOrNull(4 + start, model.getDepartmentId());
    databaseStatement.bindStringOrNull(5 + start, model.getDepartmentName());
    databaseStatement.bindStringOrNull(6 + start, model.getPhone());
    databaseStatement.bindNumberOrNull(7 + start, model.getEmpNo());
    databaseStatement.bindStringOrNull(8 + start, model.getShortPhone());
    databaseStatement.bindStringOrNull(9 + start, model.getImpPhone());
    databaseStatement.bindStringOrNull(10 + start, model.getNameFullSpell());
    databaseStatement.bindStringOrNull(11 + start, model.getNameShortSpell());
    databaseStatement.bindStringOrNull(12 + start, model.getPost());
    databaseStatement.bindStringOrNull(13 + start, model.getSyncTag());
  }

  /**
   * Positions 1 to 13 fill the SET list of getUpdateStatementQuery and position 14 fills its WHERE
   * clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TContacts model) {
    databaseStatement.bindLong(1, model.getId());
    databaseStatement.bindStringOrNull(2, model.getName());
    databaseStatement.bindStringOrNull(3, model.getMobile());
    databaseStatement.bindNumberOrNull(4, model.getDepartmentId());
    databaseStatement.bindStringOrNull(5, model.getDepartmentName());
    databaseStatement.bindStringOrNull(6, model.getPhone());
    databaseStatement.bindNumberOrNull(7, model.getEmpNo());
    databaseStatement.bindStringOrNull(8, model.getShortPhone());
    databaseStatement.bindStringOrNull(9, model.getImpPhone());
    databaseStatement.bindStringOrNull(10, model.getNameFullSpell());
    databaseStatement.bindStringOrNull(11, model.getNameShortSpell());
    databaseStatement.bindStringOrNull(12, model.getPost());
    databaseStatement.bindStringOrNull(13, model.getSyncTag());
    // Same id as position 1, so the row is found by the id it already has and the key itself does
    // not change through this statement.
    databaseStatement.bindLong(14, model.getId());
  }

  /**
   * Binds the only parameter of getDeleteStatementQuery, the row's id.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TContacts model) {
    databaseStatement.bindLong(1, model.getId());
  }

  /**
   * Reads each column by name rather than by index, so the cursor's column order does not matter;
   * letter is not touched.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, TContacts model) {
    model.setId(cursor.getLongOrDefault("id"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setMobile(cursor.getStringOrDefault("mobile"));
    // The explicit null default keeps a NULL or missing department id as null; id, read without a
    // default, goes into a primitive long and cannot hold null.
    model.setDepartmentId(cursor.getLongOrDefault("departmentId", null));
    model.setDepartmentName(cursor.getStringOrDefault("departmentName"));
    model.setPhone(cursor.getStringOrDefault("phone"));
    model.setEmpNo(cursor.getLongOrDefault("empNo", null));
    model.setShortPhone(cursor.getStringOrDefault("shortPhone"));
    model.setImpPhone(cursor.getStringOrDefault("impPhone"));
    model.setNameFullSpell(cursor.getStringOrDefault("nameFullSpell"));
    model.setNameShortSpell(cursor.getStringOrDefault("nameShortSpell"));
    model.setPost(cursor.getStringOrDefault("post"));
    model.setSyncTag(cursor.getStringOrDefault("syncTag"));
  }

  /**
   * Runs SELECT COUNT over the table, filtered by the primary-key clause; true when a row with
   * this model's id is present.
   */
  @Override
  public final boolean exists(TContacts model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(TContacts.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the WHERE clause id = model id that exists uses.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(TContacts model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  /**
   * Insert SQL whose 13 placeholders bindToInsertStatement fills in this same column order.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TContacts`(`id`,`name`,`mobile`,`departmentId`,`departmentName`,`phone`,`empNo`,`shortPhone`,`impPhone`,`nameFullSpell`,`nameShortSpell`,`post`,`syncTag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS makes the statement do nothing when the table is already there; id is declared
   * as the primary key.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TContacts`(`id` INTEGER, `name` TEXT, `mobile` TEXT, `departmentId` INTEGER, `departmentName` TEXT, `phone` TEXT, `empNo` INTEGER, `shortPhone` TEXT, `impPhone` TEXT, `nameFullSpell` TEXT, `nameShortSpell` TEXT, `post` TEXT, `syncTag` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TContacts` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TContacts`";
  }

  /**
   * The WHERE placeholder is the 14th, matched by the second bindLong of id in
   * bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TContacts` SET `id`=?,`name`=?,`mobile`=?,`departmentId`=?,`departmentName`=?,`phone`=?,`empNo`=?,`shortPhone`=?,`impPhone`=?,`nameFullSpell`=?,`nameShortSpell`=?,`post`=?,`syncTag`=? WHERE `id`=?";
  }
}

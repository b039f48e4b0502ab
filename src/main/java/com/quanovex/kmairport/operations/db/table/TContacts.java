/*
 * Holds one contact record: name, mobile, phone, short and imp phone, department id and name,
 * employee number, post, two spelling fields, a sync tag and a letter. Every setter assigns its
 * field and returns the same object, so a record can be filled in one chained expression.
 * TContacts_Table maps each field except letter to a column of the same name, writes them into
 * insert and update statements, and fills them back from a cursor.
 */
package com.quanovex.kmairport.operations.db.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class TContacts extends BaseModel implements Serializable {

    /**
     * Key column: TContacts_Table binds it as the WHERE value for update and delete and uses it as
     * the only term of getPrimaryConditionClause. As a primitive it starts at 0 until set.
     */
    private long id;
    private String name;
    private String mobile;
    /**
     * Boxed Long, like empNo, so the adapter can load a NULL column back as null rather than as a
     * number.
     */
    private Long departmentId;
    private String departmentName;
    private String phone;
    private Long empNo;
    private String shortPhone;
    private String impPhone;
    private String nameFullSpell;
    private String nameShortSpell;
    private String post;

    private String syncTag;


    /**
     * Not among the adapter's columns: it is never inserted or loaded, so it only holds what a
     * caller set on this instance.
     */
    private String letter;

    public long getId() {
        return id;
    }

    public TContacts setId(long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public TContacts setName(String name) {
        this.name = name;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public TContacts setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public TContacts setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
        return this;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public TContacts setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public TContacts setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public Long getEmpNo() {
        return empNo;
    }

    public TContacts setEmpNo(Long empNo) {
        this.empNo = empNo;
        return this;
    }

    public String getShortPhone() {
        return shortPhone;
    }

    public TContacts setShortPhone(String shortPhone) {
        this.shortPhone = shortPhone;
        return this;
    }

    public String getImpPhone() {
        return impPhone;
    }

    public TContacts setImpPhone(String impPhone) {
        this.impPhone = impPhone;
        return this;
    }

    public String getNameFullSpell() {
        return nameFullSpell;
    }

    public TContacts setNameFullSpell(String nameFullSpell) {
        this.nameFullSpell = nameFullSpell;
        return this;
    }

    public String getNameShortSpell() {
        return nameShortSpell;
    }

    public TContacts setNameShortSpell(String nameShortSpell) {
        this.nameShortSpell = nameShortSpell;
        return this;
    }

    public String getPost() {
        return post;
    }

    public TContacts setPost(String post) {
        this.post = post;
        return this;
    }

    public String getSyncTag() {
        return syncTag;
    }

    public TContacts setSyncTag(String syncTag) {
        this.syncTag = syncTag;
        return this;
    }

    public String getLetter() {
        return letter;
    }

    public TContacts setLetter(String letter) {
        this.letter = letter;
        return this;
    }
}

/*
 * Holds one contact entry: a person's name, unit, staff number, post, several phone numbers, two
 * spelled forms of the name, plus creator and timestamps. Each setter stores its argument and
 * returns the same object, so an entry is filled by chained calls such as new
 * AddressBook().setName(n).setMobile(m). No rules link the fields: nothing checks that
 * departmentName matches departmentId or that the spelled names match name.
 */
package com.quanovex.kmairport.operations.pojo;

public class AddressBook {


    /**
     * Primitive, so an entry never given an id reads 0 rather than null.
     */
    private long id;
    private String name; //姓名
    /**
     * Boxed Long, unlike id and creatorId, so an unset unit or staff number stays null, and
     * unboxing it into a long throws NullPointerException.
     */
    private Long departmentId; //所属单位ID
    private String departmentName;
    private Long empNo; //工号
    private String post;  //职务
    private String mobile; //手机
    /**
     * Stored apart from mobile and phone; no setter copies one phone field into another.
     */
    private String shortPhone;
    private String phone; //工作电话
    private String impPhone;//重要电话
    private String nameFullSpell; //全拼
    private String nameShortSpell; //简拼
    private long creatorId;
    /**
     * Both times are plain long values with no unit fixed here. They default to 0, and neither
     * setter touches the other, so updateTime changes only when it is set explicitly.
     */
    private long createTime;
    private long updateTime;

    public long getId() {
        return id;
    }

    public AddressBook setId(long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public AddressBook setName(String name) {
        this.name = name;
        return this;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public AddressBook setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
        return this;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public AddressBook setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
        return this;
    }

    public String getPost() {
        return post;
    }

    public AddressBook setPost(String post) {
        this.post = post;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public AddressBook setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public AddressBook setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public AddressBook setCreatorId(long creatorId) {
        this.creatorId = creatorId;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public AddressBook setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public AddressBook setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public Long getEmpNo() {
        return empNo;
    }

    public AddressBook setEmpNo(Long empNo) {
        this.empNo = empNo;
        return this;
    }

    public String getShortPhone() {
        return shortPhone;
    }

    public AddressBook setShortPhone(String shortPhone) {
        this.shortPhone = shortPhone;
        return this;
    }

    public String getImpPhone() {
        return impPhone;
    }

    public AddressBook setImpPhone(String impPhone) {
        this.impPhone = impPhone;
        return this;
    }

    public String getNameFullSpell() {
        return nameFullSpell;
    }

    public AddressBook setNameFullSpell(String nameFullSpell) {
        this.nameFullSpell = nameFullSpell;
        return this;
    }

    public String getNameShortSpell() {
        return nameShortSpell;
    }

    public AddressBook setNameShortSpell(String nameShortSpell) {
        this.nameShortSpell = nameShortSpell;
        return this;
    }
}

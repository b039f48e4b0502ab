/*
 * Describes one area: its classification by id, name and level path; its own name and number; a
 * linked check-type id; a parent id and leaf flag for tree placement; and the dictionary nodes
 * attached to it. Setters store what they get and return the object for chaining.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.List;

public class AreaInfo implements Serializable {
    private long id;
    /**
     * typeId and typeLevelId are set separately; nothing here derives one from the other or from
     * areaDicList.
     */
    private long typeId; //区域分类
    private String typeName;
    private String typeLevelId; //区域分类
    private String typeLevelName;
    private String name; //区域名称
    private String areaNo; //区域编号
    /**
     * Primitive long, so an area without a check type reads 0, not null.
     */
    private long exceptionTypeId; //检查类型
    /**
     * An area built without these reads parentId 0 and leaf false.
     */
    private long parentId;
    private boolean leaf;
    /**
     * Holds AreaDictionary nodes by reference; the getter returns that same list, or null until
     * setAreaDicList is called.
     */
    private List<AreaDictionary> areaDicList;


    public long getId() {
        return id;
    }

    public AreaInfo setId(long id) {
        this.id = id;
        return this;
    }

    public long getTypeId() {
        return typeId;
    }

    public AreaInfo setTypeId(long typeId) {
        this.typeId = typeId;
        return this;
    }

    public String getTypeName() {
        return typeName;
    }

    public AreaInfo setTypeName(String typeName) {
        this.typeName = typeName;
        return this;
    }

    public String getTypeLevelId() {
        return typeLevelId;
    }

    public AreaInfo setTypeLevelId(String typeLevelId) {
        this.typeLevelId = typeLevelId;
        return this;
    }

    public String getTypeLevelName() {
        return typeLevelName;
    }

    public AreaInfo setTypeLevelName(String typeLevelName) {
        this.typeLevelName = typeLevelName;
        return this;
    }

    public String getName() {
        return name;
    }

    public AreaInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public AreaInfo setAreaNo(String areaNo) {
        this.areaNo = areaNo;
        return this;
    }

    public long getExceptionTypeId() {
        return exceptionTypeId;
    }

    public AreaInfo setExceptionTypeId(long exceptionTypeId) {
        this.exceptionTypeId = exceptionTypeId;
        return this;
    }

    public long getParentId() {
        return parentId;
    }

    public AreaInfo setParentId(long parentId) {
        this.parentId = parentId;
        return this;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public AreaInfo setLeaf(boolean leaf) {
        this.leaf = leaf;
        return this;
    }

    public List<AreaDictionary> getAreaDicList() {
        return areaDicList;
    }

    public AreaInfo setAreaDicList(List<AreaDictionary> areaDicList) {
        this.areaDicList = areaDicList;
        return this;
    }
}

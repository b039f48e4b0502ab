/*
 * Represents one node of a dictionary tree of area entries grouped by platform. Each node carries
 * its code, name and value; its place in the tree through parent and root ids and names; level
 * paths; a sort key; a status; and a reference count. parentList can hold further nodes of the
 * same type, so a chain of ancestors can travel with one entry. Setters store the value given and
 * return the node. No field is derived from another, so parentName, rootName and the level paths
 * stay correct only if callers set them together with the ids.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.List;

public class AreaDictionary implements Serializable {
    private long id;
    private String platform; //系统类别
    private String platformName;
    private String dicCode; //字典编码
    private String dicName; //字典名称
    private String dicValue; //字典值
    private String des; //备注
    private String extArg;
    /**
     * As a primitive boolean it defaults to false when never set.
     */
    private boolean canEdit; // true:可编辑 false 不可编辑
    /**
     * Primitive int defaulting to 0, so nodes with no sort value set tie at 0 under any ordering
     * by this key.
     */
    private int sort;
    /**
     * Set by hand; nothing here sets it from whether any node names this one as parent.
     */
    private boolean leaf;
    /**
     * Primitive long, so a node whose parent was never set reads 0. The class itself never tells
     * that apart from a real id of 0.
     */
    private long parentId;
    private String parentName;
    private long rootId;
    private String rootName;
    private int status;
    /**
     * Starts at 0. The class has only a setter and no increment, so counting is done by callers.
     */
    private int refCount;
    private String fullLevelId;
    private String fullLevelName;
    private String levelId;
    private String levelName;


    /**
     * The setter keeps the list object it is given, so later changes to that list show through
     * this node. getParentList returns null until the list is set.
     */
    private List<AreaDictionary> parentList;

    public long getId() {
        return id;
    }

    public AreaDictionary setId(long id) {
        this.id = id;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public AreaDictionary setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public String getPlatformName() {
        return platformName;
    }

    public AreaDictionary setPlatformName(String platformName) {
        this.platformName = platformName;
        return this;
    }

    public String getDicCode() {
        return dicCode;
    }

    public AreaDictionary setDicCode(String dicCode) {
        this.dicCode = dicCode;
        return this;
    }

    public String getDicName() {
        return dicName;
    }

    public AreaDictionary setDicName(String dicName) {
        this.dicName = dicName;
        return this;
    }

    public String getDicValue() {
        return dicValue;
    }

    public AreaDictionary setDicValue(String dicValue) {
        this.dicValue = dicValue;
        return this;
    }

    public String getDes() {
        return des;
    }

    public AreaDictionary setDes(String des) {
        this.des = des;
        return this;
    }

    public String getExtArg() {
        return extArg;
    }

    public AreaDictionary setExtArg(String extArg) {
        this.extArg = extArg;
        return this;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public AreaDictionary setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        return this;
    }

    public int getSort() {
        return sort;
    }

    public AreaDictionary setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public AreaDictionary setLeaf(boolean leaf) {
        this.leaf = leaf;
        return this;
    }

    public long getParentId() {
        return parentId;
    }

    public AreaDictionary setParentId(long parentId) {
        this.parentId = parentId;
        return this;
    }

    public String getParentName() {
        return parentName;
    }

    public AreaDictionary setParentName(String parentName) {
        this.parentName = parentName;
        return this;
    }

    public long getRootId() {
        return rootId;
    }

    public AreaDictionary setRootId(long rootId) {
        this.rootId = rootId;
        return this;
    }

    public String getRootName() {
        return rootName;
    }

    public AreaDictionary setRootName(String rootName) {
        this.rootName = rootName;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public AreaDictionary setStatus(int status) {
        this.status = status;
        return this;
    }

    public List<AreaDictionary> getParentList() {
        return parentList;
    }

    public AreaDictionary setParentList(List<AreaDictionary> parentList) {
        this.parentList = parentList;
        return this;
    }

    public String getLevelId() {
        return levelId;
    }

    public AreaDictionary setLevelId(String levelId) {
        this.levelId = levelId;
        return this;
    }

    public String getLevelName() {
        return levelName;
    }

    public AreaDictionary setLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }

    public String getFullLevelId() {
        return fullLevelId;
    }

    public AreaDictionary setFullLevelId(String fullLevelId) {
        this.fullLevelId = fullLevelId;
        return this;
    }

    public String getFullLevelName() {
        return fullLevelName;
    }

    public AreaDictionary setFullLevelName(String fullLevelName) {
        this.fullLevelName = fullLevelName;
        return this;
    }

    public int getRefCount() {
        return refCount;
    }

    public AreaDictionary setRefCount(int refCount) {
        this.refCount = refCount;
        return this;
    }
}

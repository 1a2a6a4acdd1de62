/*
 * Holds one training recording: the company by pk and name, the file's absolute path, and its
 * creation and upload times as text, with an int RecordType and a Long key.
 */
package com.dalvedor.android.biz.model;

/** greenDAO entity of table "TrainingRecordings", key id (column _id). */
public class TrainingRecordings {
    /**
     * Boxed so a recording not yet inserted can carry a null key.
     */
    private Long id;
    private String PkCompany;
    private String Company;
    /**
     * A full filesystem path, stored as given; nothing here checks that the file still exists.
     */
    private String AbsolutePath;
    private String CreateTime;
    /**
     * Text like CreateTime, and filled independently of it; the empty constructor leaves it null.
     */
    private String UploadTime;
    /**
     * A plain int, so rows built with the empty constructor read as type 0.
     */
    private int RecordType;

    /**
     * Takes all seven fields in declaration order, copying each without checks.
     */
    public TrainingRecordings(Long id, String PkCompany, String Company, String AbsolutePath, String CreateTime, String UploadTime, int RecordType) {
        this.id = id;
        this.PkCompany = PkCompany;
        this.Company = Company;
        this.AbsolutePath = AbsolutePath;
        this.CreateTime = CreateTime;
        this.UploadTime = UploadTime;
        this.RecordType = RecordType;
    }

    public TrainingRecordings() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPkCompany() {
        return PkCompany;
    }

    public void setPkCompany(String PkCompany) {
        this.PkCompany = PkCompany;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getAbsolutePath() {
        return AbsolutePath;
    }

    public void setAbsolutePath(String AbsolutePath) {
        this.AbsolutePath = AbsolutePath;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getUploadTime() {
        return UploadTime;
    }

    public void setUploadTime(String UploadTime) {
        this.UploadTime = UploadTime;
    }

    public int getRecordType() {
        return RecordType;
    }

    public void setRecordType(int RecordType) {
        this.RecordType = RecordType;
    }
}

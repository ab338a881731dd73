/*
 * Holds one user's profile as mutable fields, each with a getter and setter: identity and contact
 * details, role and type, class, grade, tenant and campus ids, parent details and an
 * authentication token. Implementing Serializable lets a whole instance, token included, be
 * written and restored through Java serialization. Every field is a String, int or boolean, so all
 * of them serialize.
 */
package com.calvabex.imanageschool.Model;

import java.io.Serializable;

public class UserModel implements Serializable {
    String Email;
    String FullName;

    /**
     * Boolean accessors follow the isX/setX pattern, so the property is named active while the
     * field is IsActive; a new instance reads false.
     */
    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    boolean IsActive;
    String MobileNumber;
    String ProfileImage;
    String Role;
    /**
     * UserId and UserRespectiveId are primitive ints, so an unset id reads as 0, which cannot be
     * told apart from a real id of 0.
     */
    int UserId;
    String UserName;
    int UserRespectiveId;
    String UserType;

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    String Grade;
    /**
     * ClassId and TenantId are strings whereas CampusID is an int, so callers compare and convert
     * them differently.
     */
    String ClassId;

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    String IqamaNumber;
    /**
     * Date of birth is an unparsed string; no format is checked here.
     */
    String DateOfBirth;
    String FatherMobile;
    String MotherMobile;
    String FatherName;
    String MotherName;

    public String getTenantId() {
        return TenantId;
    }

    public void setTenantId(String tenantId) {
        TenantId = tenantId;
    }

    String TenantId;
    /**
     * Stored alongside the profile, so any serialized copy of this object also carries the token.
     */
    String AuthenticationToken;
    String StudentArabicName;
    String FatherEmail;
    String MotherEmail;
    String PassportNumber;
    String BloodGroup;

    public String getSubscriptionBit() {
        return subscriptionBit;
    }

    public void setSubscriptionBit(String subscriptionBit) {
        this.subscriptionBit = subscriptionBit;
    }

    /**
     * Kept as a String; the accessors store and return it unchanged, with no parsing or range
     * check.
     */
    String subscriptionBit;


    public int getCampusID() {
        return CampusID;
    }

    /**
     * The parameter is campusId but the field is CampusID; the assignment works because the names
     * differ in case.
     */
    public void setCampusID(int campusId) {
        CampusID = campusId;
    }

    int CampusID;

    /**
     * java.lang.String is the same type as String elsewhere here; the full name changes nothing.
     */
    public java.lang.String getBloodGroup() {
        return BloodGroup;
    }

    public void setBloodGroup(java.lang.String bloodGroup) {
        BloodGroup = bloodGroup;
    }


    public String getPassportNumber() {
        return PassportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        PassportNumber = passportNumber;
    }

    public String getMotherEmail() {
        return MotherEmail;
    }

    public void setMotherEmail(String motherEmail) {
        MotherEmail = motherEmail;
    }


    public String getFatherEmail() {
        return FatherEmail;
    }

    public void setFatherEmail(String fatherEmail) {
        FatherEmail = fatherEmail;
    }


    public String getStudentArabicName() {
        return StudentArabicName;
    }

    public void setStudentArabicName(String studentArabicName) {
        StudentArabicName = studentArabicName;
    }

    public String getAuthenticationToken() {
        return AuthenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        AuthenticationToken = authenticationToken;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }


    public String getFatherMobile() {
        return FatherMobile;
    }

    public void setFatherMobile(String fatherMobile) {
        FatherMobile = fatherMobile;
    }

    public String getMotherMobile() {
        return MotherMobile;
    }

    public void setMotherMobile(String motherMobile) {
        MotherMobile = motherMobile;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getMotherName() {
        return MotherName;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    public String getIqamaNumber() {
        return IqamaNumber;
    }

    public void setIqamaNumber(String iqamaNumber) {
        IqamaNumber = iqamaNumber;
    }


    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getUserRespectiveId() {
        return UserRespectiveId;
    }

    public void setUserRespectiveId(int userRespectiveId) {
        UserRespectiveId = userRespectiveId;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }
}

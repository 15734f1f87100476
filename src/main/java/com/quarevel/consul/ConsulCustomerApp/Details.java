/*
 * A plain holder of strings: each setter stores what it is given, and the matching getter returns
 * it. Nothing converts, trims, checks or defaults a value, and no field depends on another.
 * Callers alone decide which fields to fill and in what order, and any field never set reads back
 * as null.
 */
package com.quarevel.consul.ConsulCustomerApp;

/**
 * One complaint as the form builds it, and the answer that the server gives to it.
 */
public class Details {
    /**
     * These are the customer and contact fields. Each one stays null until its setter runs, so a
     * reader must handle null for any field the caller skipped.
     */
    private String customername;
    private String customeraddress;
    /**
     * This is held as text rather than a number, so a value keeps its exact typed form; for
     * example, 012345 keeps its leading zero.
     */
    private String pincode;
    /**
     * Any string is accepted; nothing here checks its shape.
     */
    private String email;
    private String state;
    private String contactpersonname;
    private String contactpersonnumber;
    private String alternatenumber;
    private String location;
    /**
     * These are the product fields, all plain strings, with no link between a product and its
     * model checked here.
     */
    private String product;
    private String model;
    /**
     * Capacity and its unit are separate strings. Nothing here joins them or requires one to be
     * set when the other is.
     */
    private String capacity;
    private String capacityunit;
    private String productnumber;
    /**
     * This is a string like the other counts, so a non-numeric entry such as NA fits as well as a
     * digit string.
     */
    private String batteryquanity;
    private String category;
    private String natureofproblem;
    private String connectedequipment;
    /**
     * These are three picture slots, each a single string. The class holds no image bytes, only
     * whatever text the caller stores.
     */
    private String image1;
    private String image2;
    private String image3;
    /**
     * The fields from here down hold the answer side named in the class comment. Until a setter
     * stores one, its getter returns null.
     */
    private String result;
    private String regid;
    private String ename;
    private String enumber;
    private String sentstatus;

    public String getCustomername() {
        return customername;
    }

    /**
     * The reference is stored as given. Null and empty strings are both accepted, and no
     * whitespace is removed. The same holds for every setter below.
     */
    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getCustomeraddress() {
        return customeraddress;
    }

    public void setCustomeraddress(String customeraddress) {
        this.customeraddress = customeraddress;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContactpersonname() {
        return contactpersonname;
    }

    public void setContactpersonname(String contactpersonname) {
        this.contactpersonname = contactpersonname;
    }

    public String getContactpersonnumber() {
        return contactpersonnumber;
    }

    public void setContactpersonnumber(String contactpersonnumber) {
        this.contactpersonnumber = contactpersonnumber;
    }

    public String getAlternatenumber() {
        return alternatenumber;
    }

    public void setAlternatenumber(String alternatenumber) {
        this.alternatenumber = alternatenumber;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getCapacityunit() {
        return capacityunit;
    }

    public void setCapacityunit(String capacityunit) {
        this.capacityunit = capacityunit;
    }

    public String getProductnumber() {
        return productnumber;
    }

    public void setProductnumber(String productnumber) {
        this.productnumber = productnumber;
    }

    public String getBatteryquanity() {
        return batteryquanity;
    }

    public void setBatteryquanity(String batteryquanity) {
        this.batteryquanity = batteryquanity;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNatureofproblem() {
        return natureofproblem;
    }

    public void setNatureofproblem(String natureofproblem) {
        this.natureofproblem = natureofproblem;
    }

    public String getConnectedequipment() {
        return connectedequipment;
    }

    public void setConnectedequipment(String connectedequipment) {
        this.connectedequipment = connectedequipment;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getEnumber() {
        return enumber;
    }

    public void setEnumber(String enumber) {
        this.enumber = enumber;
    }

    public void setSentstatus(String sentstatus) {
        this.sentstatus = sentstatus;
    }
}

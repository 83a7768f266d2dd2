/*
 * Holds one product's name, serial number, warranty end text, contract flag and icon type, each
 * set and read through plain accessors. The constructor starts name and serial as empty strings
 * and the icon at -1. warrantyTill stays null and isContract stays false until set, so callers
 * reading warrantyTill must handle null.
 */
package com.meltanex.pojo;

public class PRMyProductItem
{

    private String productName;
    private String serialNumber;
    private String warrantyTill;
    private boolean isContract;
    private int productTypeIco;

    public PRMyProductItem()
    {
        productName = "";
        serialNumber = "";
        productTypeIco = -1;
    }
    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getWarrantyTill()
    {
        return warrantyTill;
    }

    public void setWarrantyTill(String warrantyTill)
    {
        this.warrantyTill = warrantyTill;
    }

    public boolean isContract()
    {
        return isContract;
    }

    public void setContract(boolean isContract)
    {
        this.isContract = isContract;
    }
    public int getProductTypeIco()
    {
        return productTypeIco;
    }
    public void setProductTypeIco(int productTypeIco)
    {
        this.productTypeIco = productTypeIco;
    }


}

/*
 * Holds one product's name, serial number, icon type and two flags. The constructor starts both
 * strings empty, the icon at -1 and both flags false. PR_ProductsDBHelper.getAll fills only the
 * name and serial from a table row, so the other fields keep these defaults.
 */
package com.meltanex.pojo;

public class PRInNetworkProductItem
{
    private String productName;
    private String serialNumber;
    /**
     * Stays -1 until setProductTypeIco is called.
     */
    private int productTypeIco;
    private boolean isCurrentProduct;
    private boolean isRegistered;

    public PRInNetworkProductItem()
    {
        productName = "";
        serialNumber = "";
        productTypeIco = -1;
        isCurrentProduct = false;
        isRegistered = false;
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
    public int getProductTypeIco()
    {
        return productTypeIco;
    }
    public void setProductTypeIco(int productTypeIco)
    {
        this.productTypeIco = productTypeIco;
    }
    public boolean isCurrentProduct()
    {
        return isCurrentProduct;
    }
    public void setCurrentProduct(boolean isCurrentProduct)
    {
        this.isCurrentProduct = isCurrentProduct;
    }
    public boolean isRegistered()
    {
        return isRegistered;
    }
    public void setRegistered(boolean isRegistered)
    {
        this.isRegistered = isRegistered;
    }

}

/*
 * Holds a name and an integer index, defaulting to "" and 0; only the index can be read back.
 */
package unnamed;

public class IndexedItem{
    private String name = "";
    private int index = 0;

    public IndexedItem(){
    }

    public IndexedItem(int index)
    {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() { return index; }

    public void setIndex(int index) {
        this.index = index;
    }

}

/*
 * Mutable list item describing a place: an id, an image resource number, display and list names,
 * an image name, a database name, string coordinates, and an image URL with a flag for showing the
 * image.
 */
package talravex.jan.wetter.osterreich.free.models;

public class RegiopocasieItem {
    public int itemId;
    public int imageRes;
    public String name;
    public String nameList;
    public String imageName;
    public String databaseName;
    public String latitude;
    public String longitude;
    public String imageUrl;
    public boolean canDisplayImage;

    /**
     * Keys id, img, imgName, database, imgUrl and canDisplayImg shorten the field names, so the
     * log text does not match them one to one.
     */
    public String toString() {
        return "RegiopocasieItem{" +
                "id=" + itemId +
                ", img=" + imageRes +
                ", name='" + name + '\'' +
                ", nameList='" + nameList + '\'' +
                ", imgName='" + imageName + '\'' +
                ", database='" + databaseName + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", imgUrl='" + imageUrl + '\'' +
                ", canDisplayImg=" + canDisplayImage +
                '}';
    }
}

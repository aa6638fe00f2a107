/*
 * Gson binds the bundled JSON to this model: a top-level object whose listed entries become
 * ModEntry objects, alongside several string fields, each matched to its JSON key by
 * @SerializedName. The two fragments read only the entry list and each entry's title, description
 * and image URL, pairing entry i with table row i. @Expose only has effect when Gson is built to
 * exclude unannotated fields; the fragments use a plain new Gson(), which maps every field
 * regardless. All values are kept as strings, with no parsing or checks.
 */
package huh.halk.stronger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetInfo {

    /**
     * Kept as text; nothing here relates it to the list's size.
     */
    @SerializedName("mmpnzhp_n")
    @Expose
    private String count;
    @SerializedName("mmpnzhp_list")
    @Expose
    private List<ModEntry> modList = null;
    @SerializedName("mmpnzhp_rw")
    @Expose
    private String width;
    /**
     * Same JSON key as ModEntry.key; the two do not clash because they sit at different levels of
     * the document.
     */
    @SerializedName("mmpnzhp_1")
    @Expose
    private String label;
    @SerializedName("mmpnzhp_4ti")
    @Expose
    private String stamp;
    @SerializedName("mmpnzhp_rlr6p")
    @Expose
    private String rank;
    @SerializedName("mmpnzhp_x")
    @Expose
    private String offsetX;
    @SerializedName("mmpnzhp_oz")
    @Expose
    private String zone;

    public List<ModEntry> getModList() {
        return modList;
    }

    /**
     * Replaces the list wholesale; Gson sets the field directly rather than through this setter.
     */
    public void setModList(List<ModEntry> modList) {
        this.modList = modList;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(String offsetX) {
        this.offsetX = offsetX;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * One mod; its place in the list is the index matched against the table's position column and
     * sent to InstallModActivity.
     */
    public class ModEntry {

        /**
         * Copied into each row model's rVAAName.
         */
        @SerializedName("mmpnzhpt3")
        @Expose
        private String title;
        @SerializedName("mmpnzhp_ln1up")
        @Expose
        private String bonus;
        @SerializedName("mmpnzhpf2")
        @Expose
        private String packFile;
        /**
         * Copied into rVAADescr.
         */
        @SerializedName("mmpnzhpd4")
        @Expose
        private String description;
        @SerializedName("mmpnzhp_aije")
        @Expose
        private String scale;
        /**
         * Copied into rVAAMainImg.
         */
        @SerializedName("mmpnzhpi1")
        @Expose
        private String imageUrl;
        @SerializedName("mmpnzhp_4o")
        @Expose
        private String weight;
        @SerializedName("mmpnzhp_jgy")
        @Expose
        private String level;
        @SerializedName("mmpnzhp_api")
        @Expose
        private String speed;
        @SerializedName("mmpnzhp_q02x")
        @Expose
        private String depth;
        @SerializedName("mmpnzhp_ci")
        @Expose
        private String color;
        @SerializedName("mmpnzhp_1")
        @Expose
        private String key;

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getPackFile() {
            return packFile;
        }

        public void setPackFile(String packFile) {
            this.packFile = packFile;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDepth() {
            return depth;
        }

        public void setDepth(String depth) {
            this.depth = depth;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * The parameter is named mainImg but sets imageUrl, the value copied into rVAAMainImg.
         */
        public void setImageUrl(String mainImg) {
            this.imageUrl = mainImg;
        }

    }
}

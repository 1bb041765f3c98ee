/*
 * Holds one usage record from the GalsaNo response, plus display strings filled in later for the
 * list view. performMandatoryFieldCheck appends one presence entry per required JSON field to a
 * shared checker, skipping the terminating number for data records. getNewCopy duplicates every
 * field, both the deserialised ones and the display ones.
 */
package net.belbefen.plusnetmobile.network.datamodels.galsano;

import com.google.gson.annotations.SerializedName;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Individual item for usage items used to deserialise the response from the GalsaNo API
 */
public class GalsaNoItem implements CheckMandatoryField
{
    /**
     * Boxed so that a key missing from the JSON stays null, which is what the mandatory check
     * tests.
     */
    @SerializedName("costInGbp")
    public Double mCostInGbp;

    @SerializedName("date")
    public String mDate;

    @SerializedName("eventType")
    public String mEventType;

    @SerializedName("isRoaming")
    public Boolean mIsRoaming;

    @SerializedName("originatingNumber")
    public String mOriginatingNumber;

    // Some entries, like data usage don't have a terminating number.
    @SerializedName("terminatingNumber")
    public String mTerminatingNumber;

    @SerializedName("unit")
    public String mUnit;

    @SerializedName("value")
    public Double mValue;

    @SerializedName("type")
    public String mType;

    /**
     * Display values that are filled in when the item is shown to the user. showDateAboveItem
     * marks whether the date is shown above this item in the list.
     */
    public Boolean showDateAboveItem = false;
    public String shortUsageType;
    public String longUsageType;
    public String time;
    public String usageAmount;
    public String friendlyDate;
    public String friendlyCost;

    public Double getCostInGbp()
    {
        return mCostInGbp;
    }

    public void setCostInGbp(Double costInGbp)
    {
        mCostInGbp = costInGbp;
    }

    public String getDate()
    {
        return mDate;
    }

    public void setDate(String date)
    {
        mDate = date;
    }

    public String getEventType()
    {
        return mEventType;
    }

    public void setEventType(String eventType)
    {
        mEventType = eventType;
    }

    public String getFriendlyCost() {
        return friendlyCost;
    }

    public void setFriendlyCost(String friendlyCost) {
        this.friendlyCost = friendlyCost;
    }

    public String getFriendlyDate() {
        return friendlyDate;
    }

    public void setFriendlyDate(String friendlyDate) {
        this.friendlyDate = friendlyDate;
    }

    public Boolean getIsRoaming()
    {
        return mIsRoaming;
    }

    public void setIsRoaming(Boolean isRoaming)
    {
        mIsRoaming = isRoaming;
    }

    public String getLongUsageType() {
        return longUsageType;
    }

    public void setLongUsageType(String longUsageType) {
        this.longUsageType = longUsageType;
    }

    public String getOriginatingNumber()
    {
        return mOriginatingNumber;
    }

    public void setOriginatingNumber(String originatingNumber)
    {
        mOriginatingNumber = originatingNumber;
    }

    public String getShortUsageType() {
        return shortUsageType;
    }

    public void setShortUsageType(String shortUsageType) {
        this.shortUsageType = shortUsageType;
    }

    /**
     * Getter without the get prefix; returns false unless set otherwise.
     */
    public Boolean showDateAboveItem() {
        return showDateAboveItem;
    }

    public void setShowDateAboveItem(Boolean showDateAboveItem) {
        this.showDateAboveItem = showDateAboveItem;
    }

    public String getTerminatingNumber()
    {
        return mTerminatingNumber;
    }

    public void setTerminatingNumber(String terminatingNumber)
    {
        mTerminatingNumber = terminatingNumber;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType()
    {
        return mType;
    }

    public void setType(String type)
    {
        mType = type;
    }

    public String getUnit()
    {
        return mUnit;
    }

    public void setUnit(String unit)
    {
        mUnit = unit;
    }

    public String getUsageAmount() {
        return usageAmount;
    }

    public void setUsageAmount(String usageAmount) {
        this.usageAmount = usageAmount;
    }

    public Double getValue()
    {
        return mValue;
    }

    public void setValue(Double value)
    {
        mValue = value;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker)
    {
        // Entries are appended in a fixed order to the checker's shared list. When GalsaNo calls
        // this for each item, the same names repeat once per item.
        mandatoryFieldChecker.getFields().add(new MandatoryField("mCostInGbp", mCostInGbp != null));
        mandatoryFieldChecker.getFields().add(new MandatoryField("mDate", mDate != null));
        mandatoryFieldChecker.getFields().add(new MandatoryField("mEventType", mEventType != null));
        mandatoryFieldChecker.getFields().add(new MandatoryField("mIsRoaming", mIsRoaming != null));
        mandatoryFieldChecker.getFields().add(new MandatoryField("mOriginatingNumber", mOriginatingNumber != null));
        mandatoryFieldChecker.getFields().add(new MandatoryField("mUnit", mUnit != null));
        mandatoryFieldChecker.getFields().add(new MandatoryField("mValue", mValue != null));
        // A null mType is recorded as missing here. It also skips the terminating-number check
        // below, because of the null guard.
        mandatoryFieldChecker.getFields().add(new MandatoryField("mType", mType != null));

        // If the GalsaNoItem is for data, then it will not have a terminating number
        if (mType != null && !mType.equalsIgnoreCase("data")) {
            // Only reached for a non-null type other than "data", in any case. Type "DATA" gives 8
            // entries. Any other type with a null terminating number gives 9, the last marked
            // absent.
            mandatoryFieldChecker.getFields().add(new MandatoryField("mTerminatingNumber", mTerminatingNumber != null));
        }

        return mandatoryFieldChecker;
    }

    /**
     * Creates a new copy of the current GalsaNoItem with all of its values.
     * @return The new item copy.
     */
    public GalsaNoItem getNewCopy() {
        // Every field is a String, Double or Boolean. These are immutable, so copying references
        // gives an independent item. A new field must also be added here, or copies will lose it.
        GalsaNoItem item = new GalsaNoItem();
        item.setCostInGbp(mCostInGbp);
        item.setDate(mDate);
        item.setEventType(mEventType);
        item.setIsRoaming(mIsRoaming);
        item.setOriginatingNumber(mOriginatingNumber);
        item.setTerminatingNumber(mTerminatingNumber);
        item.setType(mType);
        item.setUnit(mUnit);
        item.setValue(mValue);
        // The date-above flag is copied too, so a copy keeps the header state of its source until
        // it is reset.
        item.setShowDateAboveItem(showDateAboveItem);
        item.setShortUsageType(shortUsageType);
        item.setLongUsageType(longUsageType);
        item.setTime(time);
        item.setUsageAmount(usageAmount);
        item.setFriendlyDate(friendlyDate);
        item.setFriendlyCost(friendlyCost);

        return item;
    }
}

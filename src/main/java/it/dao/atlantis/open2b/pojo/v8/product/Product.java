/*
 * Carries one product record as a mutable bean in which every field is marked to be left out of
 * Jackson JSON output while it is null. Scalars use boxed types, so an unset id, flag or amount
 * stays null and is dropped rather than sent as 0 or false. The constructor seeds departments,
 * variants and items with empty lists, so those three are written as empty arrays unless a caller
 * sets them to null. The seven fields from name to seoDescription are maps from string keys to
 * text, and attributes nests an Attributes object. Getters return and setters store the same
 * references, with no copying.
 */
package it.dao.atlantis.open2b.pojo.v8.product;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Product {
    /**
     * With NON_NULL, Jackson omits this key while id is null, so a Product built with the
     * no-argument constructor serializes without an id.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer id;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String code;

    /**
     * Starts as an empty list from the constructor; NON_NULL does not drop empty collections, so
     * this serializes as [] unless it is set to null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<Integer> departments;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer producer;

    /**
     * Boxed Boolean: null means unset and is omitted, while an explicit false is still written.
     * Jackson derives the property name isVisible from getIsVisible, which matches this field, so
     * the field's annotation governs the getter's output; the other is-prefixed flags work the
     * same way.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean isVisible;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean isFeatured;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean isNewRelease;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean showPrice;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean allowOrders;

    /**
     * Double is boxed so that an absent minimum stays null and is left out instead of being sent
     * as 0.0; maxOrder and minQuote follow the same rule.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Double minOrder;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Double maxOrder;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean allowQuotes;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Double minQuote;

    /**
     * Typed as Object, so any value Jackson can write is accepted here; when read from JSON it
     * holds whatever generic type Jackson builds for that node, for example a Map for a JSON
     * object.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Object unitOfMeasure;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Double rating;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean showMoreGalleries;

    /**
     * Left null by the constructor, so this map is omitted until set. Declared as HashMap, so
     * setName accepts only HashMap instances, not any Map.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private HashMap<String, String> name;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private HashMap<String, String> shortDescription;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private HashMap<String, String> longDescription;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private HashMap<String, String> moreDescription;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private HashMap<String, String> infoForRequests;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private HashMap<String, String> seoTitle;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private HashMap<String, String> seoDescription;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer position;

    /**
     * Kept as a plain String; nothing here parses or checks its format.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String releaseDate;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer taxClass;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer attributesView;

    /**
     * Unlike the three lists, this is not created by the constructor, so the whole attributes
     * object is omitted until setAttributes is called.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Attributes attributes;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<Integer> variants;

    /**
     * Starts empty like departments and variants, so it appears in the output as [] by default.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<Item> items;

    /**
     * Only the three list fields get values here; every other field stays null and is left out of
     * the JSON until it is set.
     */
    public Product() {
        this.departments = new ArrayList<Integer>();
        this.variants = new ArrayList<Integer>();
        this.items = new ArrayList<Item>();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so adding to it changes this Product directly.
     */
    public List<Integer> getDepartments() {
        return departments;
    }

    /**
     * Stores the given reference unchanged; passing null removes the departments key from the
     * output.
     */
    public void setDepartments(List<Integer> departments) {
        this.departments = departments;
    }

    public Integer getProducer() {
        return producer;
    }

    public void setProducer(Integer producer) {
        this.producer = producer;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Boolean getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(Boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    public Boolean getIsNewRelease() {
        return isNewRelease;
    }

    public void setIsNewRelease(Boolean isNewRelease) {
        this.isNewRelease = isNewRelease;
    }

    public Boolean getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(Boolean showPrice) {
        this.showPrice = showPrice;
    }

    public Boolean getAllowOrders() {
        return allowOrders;
    }

    public void setAllowOrders(Boolean allowOrders) {
        this.allowOrders = allowOrders;
    }

    public Double getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(Double minOrder) {
        this.minOrder = minOrder;
    }

    public Double getMaxOrder() {
        return maxOrder;
    }

    public void setMaxOrder(Double maxOrder) {
        this.maxOrder = maxOrder;
    }

    public Boolean getAllowQuotes() {
        return allowQuotes;
    }

    public void setAllowQuotes(Boolean allowQuotes) {
        this.allowQuotes = allowQuotes;
    }

    public Double getMinQuote() {
        return minQuote;
    }

    public void setMinQuote(Double minQuote) {
        this.minQuote = minQuote;
    }

    /**
     * Callers must cast the result, since the field may hold any type.
     */
    public Object getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(Object unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Boolean getShowMoreGalleries() {
        return showMoreGalleries;
    }

    public void setShowMoreGalleries(Boolean showMoreGalleries) {
        this.showMoreGalleries = showMoreGalleries;
    }

    public HashMap<String, String> getName() {
        return name;
    }

    public void setName(HashMap<String, String> name) {
        this.name = name;
    }

    public HashMap<String, String> getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(HashMap<String, String> shortDescription) {
        this.shortDescription = shortDescription;
    }

    public HashMap<String, String> getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(HashMap<String, String> longDescription) {
        this.longDescription = longDescription;
    }

    public HashMap<String, String> getMoreDescription() {
        return moreDescription;
    }

    public void setMoreDescription(HashMap<String, String> moreDescription) {
        this.moreDescription = moreDescription;
    }

    public HashMap<String, String> getInfoForRequests() {
        return infoForRequests;
    }

    public void setInfoForRequests(HashMap<String, String> infoForRequests) {
        this.infoForRequests = infoForRequests;
    }

    public HashMap<String, String> getSeoTitle() {
        return seoTitle;
    }

    public void setSeoTitle(HashMap<String, String> seoTitle) {
        this.seoTitle = seoTitle;
    }

    public HashMap<String, String> getSeoDescription() {
        return seoDescription;
    }

    public void setSeoDescription(HashMap<String, String> seoDescription) {
        this.seoDescription = seoDescription;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Integer getTaxClass() {
        return taxClass;
    }

    public void setTaxClass(Integer taxClass) {
        this.taxClass = taxClass;
    }

    public Integer getAttributesView() {
        return attributesView;
    }

    public void setAttributesView(Integer attributesView) {
        this.attributesView = attributesView;
    }

    /**
     * Returns null until setAttributes has been called, because the constructor never creates an
     * Attributes.
     */
    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public List<Integer> getVariants() {
        return variants;
    }

    public void setVariants(List<Integer> variants) {
        this.variants = variants;
    }

    /**
     * The list is live: items added through this reference are serialized with the product.
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * Setting null here makes the items key disappear from the JSON, unlike an empty list, which
     * is written as [].
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }
}

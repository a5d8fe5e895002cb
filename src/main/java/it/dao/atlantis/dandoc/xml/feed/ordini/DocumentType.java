package it.dao.atlantis.dandoc.xml.feed.ordini;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The empty propOrder maps the schema's unordered group, so child elements may arrive in any
 * order. Each child may still appear at most once. Adding names here would impose a sequence that
 * existing feeds may not follow.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentType", propOrder = {

})
public class DocumentType {

    // A defaultValue only takes effect when the element is present but empty. When the element is
    // absent the field stays null, so callers must not assume a value even here. The required flag
    // is schema metadata; plain unmarshalling does not reject a document that lacks the element
    // unless a schema is set for validation.
    @XmlElement(name = "DocumentType", required = true, defaultValue = "C")
    protected String documentType;
    // The date schema type means only the year, month, day and optional timezone of the calendar
    // are written. Any time fields set on the XMLGregorianCalendar must be left undefined, or the
    // lexical form will not match xs:date.
    @XmlElement(name = "Date", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar date;
    // This is a boxed Integer, so an absent Number element leaves it null. Unboxing it to int
    // without a check throws a NullPointerException.
    @XmlElement(name = "Number")
    protected Integer number;
    @XmlElement(name = "Numbering")
    protected String numbering;
    // Marked required, yet this field is null after unmarshalling a document that omits it and no
    // schema validation is applied. Code that reads it should handle null.
    @XmlElement(name = "CustomerName", required = true)
    protected String customerName;
    @XmlElement(name = "CustomerCode")
    protected String customerCode;
    @XmlElement(name = "CustomerWebLogin")
    protected String customerWebLogin;
    @XmlElement(name = "CustomerAddress")
    protected String customerAddress;
    @XmlElement(name = "CustomerPostcode")
    protected String customerPostcode;
    @XmlElement(name = "CustomerCity")
    protected String customerCity;
    @XmlElement(name = "CustomerProvince")
    protected String customerProvince;
    @XmlElement(name = "CustomerCountry")
    protected String customerCountry;
    @XmlElement(name = "CustomerFiscalCode")
    protected String customerFiscalCode;
    @XmlElement(name = "CustomerVatCode")
    protected String customerVatCode;
    @XmlElement(name = "CustomerEInvoiceDestCode")
    protected String customerEInvoiceDestCode;
    @XmlElement(name = "CustomerReference")
    protected String customerReference;
    @XmlElement(name = "CustomerTel")
    protected String customerTel;
    @XmlElement(name = "CustomerCellPhone")
    protected String customerCellPhone;
    @XmlElement(name = "CustomerFax")
    protected String customerFax;
    @XmlElement(name = "CustomerEmail")
    protected String customerEmail;
    @XmlElement(name = "CustomerPec")
    protected String customerPec;
    @XmlElement(name = "DeliveryName")
    protected String deliveryName;
    @XmlElement(name = "DeliveryAddress")
    protected String deliveryAddress;
    @XmlElement(name = "DeliveryPostcode")
    protected String deliveryPostcode;
    @XmlElement(name = "DeliveryCity")
    protected String deliveryCity;
    @XmlElement(name = "DeliveryProvince")
    protected String deliveryProvince;
    @XmlElement(name = "DeliveryCountry")
    protected String deliveryCountry;
    @XmlElement(name = "Warehouse")
    protected String warehouse;
    @XmlElement(name = "CostDescription")
    protected String costDescription;
    // This field is a nested type carrying both a text value and attributes. ContribVatCode
    // further down is a plain decimal, so the two codes cannot be copied into each other directly.
    @XmlElement(name = "CostVatCode")
    protected DocumentType.CostVatCode costVatCode;
    // The amount fields with defaultValue "0" read as zero only for an empty element. For a
    // missing element they read as null. Arithmetic on them must treat null explicitly, because
    // BigDecimal operations on a null reference throw.
    @XmlElement(name = "CostAmount", defaultValue = "0")
    protected BigDecimal costAmount;
    @XmlElement(name = "CostTax", defaultValue = "0")
    protected BigDecimal costTax;
    @XmlElement(name = "TotalWithoutTax", defaultValue = "0")
    protected BigDecimal totalWithoutTax;
    @XmlElement(name = "VatAmount", defaultValue = "0")
    protected BigDecimal vatAmount;
    @XmlElement(name = "WithholdingTaxAmount", defaultValue = "0")
    protected BigDecimal withholdingTaxAmount;
    @XmlElement(name = "WithholdingTaxAmountB", defaultValue = "0")
    protected BigDecimal withholdingTaxAmountB;
    // Discount and Total are required with no default, so an empty element cannot be filled in for
    // them. An empty element gives a value that cannot be parsed as a decimal.
    @XmlElement(name = "Discount", required = true)
    protected BigDecimal discount;
    @XmlElement(name = "Total", required = true)
    protected BigDecimal total;
    @XmlElement(name = "PriceList")
    protected String priceList;
    // A boxed Boolean has three states: null when absent, true, or false. The matching accessor
    // uses the "is" prefix but still returns the wrapper.
    @XmlElement(name = "PricesIncludeVat")
    protected Boolean pricesIncludeVat;
    @XmlElement(name = "WithholdingTaxPerc", defaultValue = "0")
    protected BigDecimal withholdingTaxPerc;
    @XmlElement(name = "WithholdingTaxPerc2", defaultValue = "0")
    protected BigDecimal withholdingTaxPerc2;
    @XmlElement(name = "WithholdingTaxNameB")
    protected String withholdingTaxNameB;
    @XmlElement(name = "ContribDescription")
    protected String contribDescription;
    @XmlElement(name = "ContribPerc", defaultValue = "0")
    protected BigDecimal contribPerc;
    // Wrapping the value in JAXBElement lets absent and explicitly nil be told apart. A null field
    // means the element was absent. A JAXBElement whose nil flag is set means it was present with
    // xsi:nil. Elements referenced this way need a matching factory method so that the marshaller
    // can resolve the name.
    @XmlElementRef(name = "ContribSubjectToWithholdingTax", type = JAXBElement.class, required = false)
    protected JAXBElement<Boolean> contribSubjectToWithholdingTax;
    @XmlElement(name = "ContribAmount", defaultValue = "0")
    protected BigDecimal contribAmount;
    // Unlike CostVatCode, this is typed as a decimal with default "0". A non-numeric code in the
    // feed fails conversion instead of being kept as text.
    @XmlElement(name = "ContribVatCode", defaultValue = "0")
    protected BigDecimal contribVatCode;
    @XmlElement(name = "PaymentName")
    protected String paymentName;
    @XmlElement(name = "PaymentBank")
    protected String paymentBank;
    @XmlElement(name = "CustomField1")
    protected String customField1;
    @XmlElement(name = "CustomField2")
    protected String customField2;
    @XmlElement(name = "CustomField3")
    protected String customField3;
    @XmlElement(name = "CustomField4")
    protected String customField4;
    @XmlElement(name = "FootNotes")
    protected String footNotes;
    @XmlElement(name = "SalesAgent")
    protected String salesAgent;
    @XmlElement(name = "DelayedVat")
    protected Boolean delayedVat;
    @XmlElement(name = "DelayedVatDesc")
    protected String delayedVatDesc;
    @XmlElement(name = "DelayedVatDueWithinOneYear")
    protected Boolean delayedVatDueWithinOneYear;
    @XmlElement(name = "PaymentAdvanceAmount", defaultValue = "0")
    protected BigDecimal paymentAdvanceAmount;
    @XmlElement(name = "Carrier")
    protected String carrier;
    @XmlElement(name = "TransportReason")
    protected String transportReason;
    @XmlElement(name = "GoodsAppearance")
    protected String goodsAppearance;
    // The transport date and time are kept as free text, not as a calendar. No format is checked
    // or converted here.
    @XmlElement(name = "TransportDateTime")
    protected String transportDateTime;
    @XmlElement(name = "ShipmentTerms")
    protected String shipmentTerms;
    // This is a Double, not a BigDecimal, so the weight is subject to binary floating-point
    // rounding. For example, 0.1 is not held exactly. The "0" default again applies only to an
    // empty element.
    @XmlElement(name = "TransportedWeight", defaultValue = "0")
    protected Double transportedWeight;
    @XmlElement(name = "TrackingNumber")
    protected String trackingNumber;
    @XmlElement(name = "InternalComment")
    protected String internalComment;
    // Same absent-versus-nil scheme as ContribSubjectToWithholdingTax. getValue() on a nil
    // JAXBElement returns null, so unboxing that value to int needs a check.
    @XmlElementRef(name = "NumOfPieces", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> numOfPieces;
    // The far-future default stands in for "no end date" only when the element is present and
    // empty. An absent element still leaves the field null.
    @XmlElement(name = "ExpectedConclusionDate", defaultValue = "2999-12-31")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar expectedConclusionDate;
    @XmlElement(name = "DocReference")
    protected String docReference;
    // Rows and Payments are wrappers. A null here means the wrapper element was absent. A wrapper
    // that is present but holds no children gives an empty list.
    @XmlElement(name = "Rows")
    protected DocumentType.Rows rows;
    @XmlElement(name = "Payments")
    protected DocumentType.Payments payments;
    // The PDF travels inline as base64, so the whole file is held in memory as part of this object
    // graph.
    @XmlElement(name = "Pdf")
    protected DocumentType.Pdf pdf;
    @XmlElement(name = "State")
    protected String state;

    /**
     * Ottiene il valore della proprietà documentType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocumentType() {
        // Returns the raw string. The "C" default does not apply when the element is missing.
        return documentType;
    }

    /**
     * Imposta il valore della proprietà documentType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocumentType(String value) {
        this.documentType = value;
    }

    /**
     * Ottiene il valore della proprietà date.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDate() {
        return date;
    }

    /**
     * Imposta il valore della proprietà date.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDate(XMLGregorianCalendar value) {
        // The instance is stored by reference, not copied. Mutating the calendar afterwards
        // changes what this document marshals.
        this.date = value;
    }

    /**
     * Ottiene il valore della proprietà number.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumber() {
        return number;
    }

    /**
     * Imposta il valore della proprietà number.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumber(Integer value) {
        this.number = value;
    }

    /**
     * Ottiene il valore della proprietà numbering.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumbering() {
        return numbering;
    }

    /**
     * Imposta il valore della proprietà numbering.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumbering(String value) {
        this.numbering = value;
    }

    /**
     * Ottiene il valore della proprietà customerName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * Imposta il valore della proprietà customerName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerName(String value) {
        this.customerName = value;
    }

    /**
     * Ottiene il valore della proprietà customerCode.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * Imposta il valore della proprietà customerCode.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerCode(String value) {
        this.customerCode = value;
    }

    /**
     * Ottiene il valore della proprietà customerWebLogin.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerWebLogin() {
        return customerWebLogin;
    }

    /**
     * Imposta il valore della proprietà customerWebLogin.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerWebLogin(String value) {
        this.customerWebLogin = value;
    }

    /**
     * Ottiene il valore della proprietà customerAddress.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerAddress() {
        return customerAddress;
    }

    /**
     * Imposta il valore della proprietà customerAddress.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerAddress(String value) {
        this.customerAddress = value;
    }

    /**
     * Ottiene il valore della proprietà customerPostcode.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerPostcode() {
        return customerPostcode;
    }

    /**
     * Imposta il valore della proprietà customerPostcode.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerPostcode(String value) {
        this.customerPostcode = value;
    }

    /**
     * Ottiene il valore della proprietà customerCity.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerCity() {
        return customerCity;
    }

    /**
     * Imposta il valore della proprietà customerCity.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerCity(String value) {
        this.customerCity = value;
    }

    /**
     * Ottiene il valore della proprietà customerProvince.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerProvince() {
        return customerProvince;
    }

    /**
     * Imposta il valore della proprietà customerProvince.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerProvince(String value) {
        this.customerProvince = value;
    }

    /**
     * Ottiene il valore della proprietà customerCountry.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerCountry() {
        return customerCountry;
    }

    /**
     * Imposta il valore della proprietà customerCountry.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerCountry(String value) {
        this.customerCountry = value;
    }

    /**
     * Ottiene il valore della proprietà customerFiscalCode.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerFiscalCode() {
        return customerFiscalCode;
    }

    /**
     * Imposta il valore della proprietà customerFiscalCode.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerFiscalCode(String value) {
        this.customerFiscalCode = value;
    }

    /**
     * Ottiene il valore della proprietà customerVatCode.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerVatCode() {
        return customerVatCode;
    }

    /**
     * Imposta il valore della proprietà customerVatCode.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerVatCode(String value) {
        this.customerVatCode = value;
    }

    /**
     * Ottiene il valore della proprietà customerEInvoiceDestCode.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerEInvoiceDestCode() {
        return customerEInvoiceDestCode;
    }

    /**
     * Imposta il valore della proprietà customerEInvoiceDestCode.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerEInvoiceDestCode(String value) {
        this.customerEInvoiceDestCode = value;
    }

    /**
     * Ottiene il valore della proprietà customerReference.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerReference() {
        return customerReference;
    }

    /**
     * Imposta il valore della proprietà customerReference.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerReference(String value) {
        this.customerReference = value;
    }

    /**
     * Ottiene il valore della proprietà customerTel.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerTel() {
        return customerTel;
    }

    /**
     * Imposta il valore della proprietà customerTel.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerTel(String value) {
        this.customerTel = value;
    }

    /**
     * Ottiene il valore della proprietà customerCellPhone.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerCellPhone() {
        return customerCellPhone;
    }

    /**
     * Imposta il valore della proprietà customerCellPhone.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerCellPhone(String value) {
        this.customerCellPhone = value;
    }

    /**
     * Ottiene il valore della proprietà customerFax.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerFax() {
        return customerFax;
    }

    /**
     * Imposta il valore della proprietà customerFax.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerFax(String value) {
        this.customerFax = value;
    }

    /**
     * Ottiene il valore della proprietà customerEmail.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerEmail() {
        return customerEmail;
    }

    /**
     * Imposta il valore della proprietà customerEmail.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerEmail(String value) {
        this.customerEmail = value;
    }

    /**
     * Ottiene il valore della proprietà customerPec.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerPec() {
        return customerPec;
    }

    /**
     * Imposta il valore della proprietà customerPec.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerPec(String value) {
        this.customerPec = value;
    }

    /**
     * Ottiene il valore della proprietà deliveryName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliveryName() {
        return deliveryName;
    }

    /**
     * Imposta il valore della proprietà deliveryName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliveryName(String value) {
        this.deliveryName = value;
    }

    /**
     * Ottiene il valore della proprietà deliveryAddress.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * Imposta il valore della proprietà deliveryAddress.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliveryAddress(String value) {
        this.deliveryAddress = value;
    }

    /**
     * Ottiene il valore della proprietà deliveryPostcode.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliveryPostcode() {
        return deliveryPostcode;
    }

    /**
     * Imposta il valore della proprietà deliveryPostcode.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliveryPostcode(String value) {
        this.deliveryPostcode = value;
    }

    /**
     * Ottiene il valore della proprietà deliveryCity.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliveryCity() {
        return deliveryCity;
    }

    /**
     * Imposta il valore della proprietà deliveryCity.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliveryCity(String value) {
        this.deliveryCity = value;
    }

    /**
     * Ottiene il valore della proprietà deliveryProvince.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliveryProvince() {
        return deliveryProvince;
    }

    /**
     * Imposta il valore della proprietà deliveryProvince.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliveryProvince(String value) {
        this.deliveryProvince = value;
    }

    /**
     * Ottiene il valore della proprietà deliveryCountry.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliveryCountry() {
        return deliveryCountry;
    }

    /**
     * Imposta il valore della proprietà deliveryCountry.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliveryCountry(String value) {
        this.deliveryCountry = value;
    }

    /**
     * Ottiene il valore della proprietà warehouse.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWarehouse() {
        return warehouse;
    }

    /**
     * Imposta il valore della proprietà warehouse.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWarehouse(String value) {
        this.warehouse = value;
    }

    /**
     * Ottiene il valore della proprietà costDescription.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCostDescription() {
        return costDescription;
    }

    /**
     * Imposta il valore della proprietà costDescription.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCostDescription(String value) {
        this.costDescription = value;
    }

    /**
     * Ottiene il valore della proprietà costVatCode.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.CostVatCode }
     *     
     */
    public DocumentType.CostVatCode getCostVatCode() {
        return costVatCode;
    }

    /**
     * Imposta il valore della proprietà costVatCode.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.CostVatCode }
     *     
     */
    public void setCostVatCode(DocumentType.CostVatCode value) {
        this.costVatCode = value;
    }

    /**
     * Ottiene il valore della proprietà costAmount.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getCostAmount() {
        return costAmount;
    }

    /**
     * Imposta il valore della proprietà costAmount.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setCostAmount(BigDecimal value) {
        this.costAmount = value;
    }

    /**
     * Ottiene il valore della proprietà costTax.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getCostTax() {
        return costTax;
    }

    /**
     * Imposta il valore della proprietà costTax.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setCostTax(BigDecimal value) {
        this.costTax = value;
    }

    /**
     * Ottiene il valore della proprietà totalWithoutTax.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotalWithoutTax() {
        return totalWithoutTax;
    }

    /**
     * Imposta il valore della proprietà totalWithoutTax.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotalWithoutTax(BigDecimal value) {
        this.totalWithoutTax = value;
    }

    /**
     * Ottiene il valore della proprietà vatAmount.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getVatAmount() {
        return vatAmount;
    }

    /**
     * Imposta il valore della proprietà vatAmount.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setVatAmount(BigDecimal value) {
        this.vatAmount = value;
    }

    /**
     * Ottiene il valore della proprietà withholdingTaxAmount.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getWithholdingTaxAmount() {
        return withholdingTaxAmount;
    }

    /**
     * Imposta il valore della proprietà withholdingTaxAmount.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setWithholdingTaxAmount(BigDecimal value) {
        this.withholdingTaxAmount = value;
    }

    /**
     * Ottiene il valore della proprietà withholdingTaxAmountB.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getWithholdingTaxAmountB() {
        return withholdingTaxAmountB;
    }

    /**
     * Imposta il valore della proprietà withholdingTaxAmountB.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setWithholdingTaxAmountB(BigDecimal value) {
        this.withholdingTaxAmountB = value;
    }

    /**
     * Ottiene il valore della proprietà discount.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getDiscount() {
        return discount;
    }

    /**
     * Imposta il valore della proprietà discount.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setDiscount(BigDecimal value) {
        this.discount = value;
    }

    /**
     * Ottiene il valore della proprietà total.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Imposta il valore della proprietà total.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotal(BigDecimal value) {
        this.total = value;
    }

    /**
     * Ottiene il valore della proprietà priceList.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPriceList() {
        return priceList;
    }

    /**
     * Imposta il valore della proprietà priceList.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPriceList(String value) {
        this.priceList = value;
    }

    /**
     * Ottiene il valore della proprietà pricesIncludeVat.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPricesIncludeVat() {
        // Returns the wrapper, which may be null. Writing "if (doc.isPricesIncludeVat())" throws a
        // NullPointerException when the element was absent.
        return pricesIncludeVat;
    }

    /**
     * Imposta il valore della proprietà pricesIncludeVat.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPricesIncludeVat(Boolean value) {
        this.pricesIncludeVat = value;
    }

    /**
     * Ottiene il valore della proprietà withholdingTaxPerc.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getWithholdingTaxPerc() {
        return withholdingTaxPerc;
    }

    /**
     * Imposta il valore della proprietà withholdingTaxPerc.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setWithholdingTaxPerc(BigDecimal value) {
        this.withholdingTaxPerc = value;
    }

    /**
     * Ottiene il valore della proprietà withholdingTaxPerc2.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getWithholdingTaxPerc2() {
        return withholdingTaxPerc2;
    }

    /**
     * Imposta il valore della proprietà withholdingTaxPerc2.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setWithholdingTaxPerc2(BigDecimal value) {
        this.withholdingTaxPerc2 = value;
    }

    /**
     * Ottiene il valore della proprietà withholdingTaxNameB.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWithholdingTaxNameB() {
        return withholdingTaxNameB;
    }

    /**
     * Imposta il valore della proprietà withholdingTaxNameB.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWithholdingTaxNameB(String value) {
        this.withholdingTaxNameB = value;
    }

    /**
     * Ottiene il valore della proprietà contribDescription.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContribDescription() {
        return contribDescription;
    }

    /**
     * Imposta il valore della proprietà contribDescription.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContribDescription(String value) {
        this.contribDescription = value;
    }

    /**
     * Ottiene il valore della proprietà contribPerc.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getContribPerc() {
        return contribPerc;
    }

    /**
     * Imposta il valore della proprietà contribPerc.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setContribPerc(BigDecimal value) {
        this.contribPerc = value;
    }

    /**
     * Ottiene il valore della proprietà contribSubjectToWithholdingTax.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public JAXBElement<Boolean> getContribSubjectToWithholdingTax() {
        // A null return means the element was absent. A non-null return must still be checked with
        // isNil() before its value is read.
        return contribSubjectToWithholdingTax;
    }

    /**
     * Imposta il valore della proprietà contribSubjectToWithholdingTax.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public void setContribSubjectToWithholdingTax(JAXBElement<Boolean> value) {
        // Passing null omits the element on output. To emit an explicit nil instead, pass a
        // JAXBElement whose value is null and whose nil flag is set.
        this.contribSubjectToWithholdingTax = value;
    }

    /**
     * Ottiene il valore della proprietà contribAmount.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getContribAmount() {
        return contribAmount;
    }

    /**
     * Imposta il valore della proprietà contribAmount.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setContribAmount(BigDecimal value) {
        this.contribAmount = value;
    }

    /**
     * Ottiene il valore della proprietà contribVatCode.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getContribVatCode() {
        return contribVatCode;
    }

    /**
     * Imposta il valore della proprietà contribVatCode.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setContribVatCode(BigDecimal value) {
        this.contribVatCode = value;
    }

    /**
     * Ottiene il valore della proprietà paymentName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPaymentName() {
        return paymentName;
    }

    /**
     * Imposta il valore della proprietà paymentName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPaymentName(String value) {
        this.paymentName = value;
    }

    /**
     * Ottiene il valore della proprietà paymentBank.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPaymentBank() {
        return paymentBank;
    }

    /**
     * Imposta il valore della proprietà paymentBank.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPaymentBank(String value) {
        this.paymentBank = value;
    }

    /**
     * Ottiene il valore della proprietà customField1.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomField1() {
        return customField1;
    }

    /**
     * Imposta il valore della proprietà customField1.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomField1(String value) {
        this.customField1 = value;
    }

    /**
     * Ottiene il valore della proprietà customField2.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomField2() {
        return customField2;
    }

    /**
     * Imposta il valore della proprietà customField2.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomField2(String value) {
        this.customField2 = value;
    }

    /**
     * Ottiene il valore della proprietà customField3.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomField3() {
        return customField3;
    }

    /**
     * Imposta il valore della proprietà customField3.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomField3(String value) {
        this.customField3 = value;
    }

    /**
     * Ottiene il valore della proprietà customField4.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomField4() {
        return customField4;
    }

    /**
     * Imposta il valore della proprietà customField4.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomField4(String value) {
        this.customField4 = value;
    }

    /**
     * Ottiene il valore della proprietà footNotes.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFootNotes() {
        return footNotes;
    }

    /**
     * Imposta il valore della proprietà footNotes.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFootNotes(String value) {
        this.footNotes = value;
    }

    /**
     * Ottiene il valore della proprietà salesAgent.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSalesAgent() {
        return salesAgent;
    }

    /**
     * Imposta il valore della proprietà salesAgent.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSalesAgent(String value) {
        this.salesAgent = value;
    }

    /**
     * Ottiene il valore della proprietà delayedVat.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDelayedVat() {
        // Same three-state wrapper as isPricesIncludeVat. Null is not the same as false.
        return delayedVat;
    }

    /**
     * Imposta il valore della proprietà delayedVat.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDelayedVat(Boolean value) {
        this.delayedVat = value;
    }

    /**
     * Ottiene il valore della proprietà delayedVatDesc.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDelayedVatDesc() {
        return delayedVatDesc;
    }

    /**
     * Imposta il valore della proprietà delayedVatDesc.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDelayedVatDesc(String value) {
        this.delayedVatDesc = value;
    }

    /**
     * Ottiene il valore della proprietà delayedVatDueWithinOneYear.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDelayedVatDueWithinOneYear() {
        // Same three-state wrapper. Null is not the same as false.
        return delayedVatDueWithinOneYear;
    }

    /**
     * Imposta il valore della proprietà delayedVatDueWithinOneYear.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDelayedVatDueWithinOneYear(Boolean value) {
        this.delayedVatDueWithinOneYear = value;
    }

    /**
     * Ottiene il valore della proprietà paymentAdvanceAmount.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPaymentAdvanceAmount() {
        return paymentAdvanceAmount;
    }

    /**
     * Imposta il valore della proprietà paymentAdvanceAmount.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPaymentAdvanceAmount(BigDecimal value) {
        this.paymentAdvanceAmount = value;
    }

    /**
     * Ottiene il valore della proprietà carrier.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCarrier() {
        return carrier;
    }

    /**
     * Imposta il valore della proprietà carrier.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCarrier(String value) {
        this.carrier = value;
    }

    /**
     * Ottiene il valore della proprietà transportReason.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTransportReason() {
        return transportReason;
    }

    /**
     * Imposta il valore della proprietà transportReason.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTransportReason(String value) {
        this.transportReason = value;
    }

    /**
     * Ottiene il valore della proprietà goodsAppearance.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGoodsAppearance() {
        return goodsAppearance;
    }

    /**
     * Imposta il valore della proprietà goodsAppearance.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGoodsAppearance(String value) {
        this.goodsAppearance = value;
    }

    /**
     * Ottiene il valore della proprietà transportDateTime.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTransportDateTime() {
        return transportDateTime;
    }

    /**
     * Imposta il valore della proprietà transportDateTime.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTransportDateTime(String value) {
        this.transportDateTime = value;
    }

    /**
     * Ottiene il valore della proprietà shipmentTerms.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShipmentTerms() {
        return shipmentTerms;
    }

    /**
     * Imposta il valore della proprietà shipmentTerms.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShipmentTerms(String value) {
        this.shipmentTerms = value;
    }

    /**
     * Ottiene il valore della proprietà transportedWeight.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getTransportedWeight() {
        return transportedWeight;
    }

    /**
     * Imposta il valore della proprietà transportedWeight.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setTransportedWeight(Double value) {
        this.transportedWeight = value;
    }

    /**
     * Ottiene il valore della proprietà trackingNumber.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrackingNumber() {
        return trackingNumber;
    }

    /**
     * Imposta il valore della proprietà trackingNumber.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrackingNumber(String value) {
        this.trackingNumber = value;
    }

    /**
     * Ottiene il valore della proprietà internalComment.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInternalComment() {
        return internalComment;
    }

    /**
     * Imposta il valore della proprietà internalComment.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInternalComment(String value) {
        this.internalComment = value;
    }

    /**
     * Ottiene il valore della proprietà numOfPieces.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Integer }{@code >}
     *     
     */
    public JAXBElement<Integer> getNumOfPieces() {
        // A null return means no NumOfPieces element. A non-null return can still carry a nil
        // value.
        return numOfPieces;
    }

    /**
     * Imposta il valore della proprietà numOfPieces.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Integer }{@code >}
     *     
     */
    public void setNumOfPieces(JAXBElement<Integer> value) {
        // The element name and declared type in the JAXBElement must match the NumOfPieces
        // reference, or marshalling will not map it to this property.
        this.numOfPieces = value;
    }

    /**
     * Ottiene il valore della proprietà expectedConclusionDate.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getExpectedConclusionDate() {
        return expectedConclusionDate;
    }

    /**
     * Imposta il valore della proprietà expectedConclusionDate.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setExpectedConclusionDate(XMLGregorianCalendar value) {
        // The date is stored by reference, with no copy and no check. Passing null omits the
        // element on output rather than writing the far-future default.
        this.expectedConclusionDate = value;
    }

    /**
     * Ottiene il valore della proprietà docReference.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocReference() {
        return docReference;
    }

    /**
     * Imposta il valore della proprietà docReference.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocReference(String value) {
        this.docReference = value;
    }

    /**
     * Ottiene il valore della proprietà rows.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Rows }
     *     
     */
    public DocumentType.Rows getRows() {
        // May be null when no Rows element was read. Check for null before calling getRow().
        return rows;
    }

    /**
     * Imposta il valore della proprietà rows.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Rows }
     *     
     */
    public void setRows(DocumentType.Rows value) {
        this.rows = value;
    }

    /**
     * Ottiene il valore della proprietà payments.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Payments }
     *     
     */
    public DocumentType.Payments getPayments() {
        // May be null when no Payments element was read. Check for null before calling
        // getPayment().
        return payments;
    }

    /**
     * Imposta il valore della proprietà payments.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Payments }
     *     
     */
    public void setPayments(DocumentType.Payments value) {
        this.payments = value;
    }

    /**
     * Ottiene il valore della proprietà pdf.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Pdf }
     *     
     */
    public DocumentType.Pdf getPdf() {
        // May be null when the document carries no PDF.
        return pdf;
    }

    /**
     * Imposta il valore della proprietà pdf.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Pdf }
     *     
     */
    public void setPdf(DocumentType.Pdf value) {
        this.pdf = value;
    }

    /**
     * Ottiene il valore della proprietà state.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getState() {
        return state;
    }

    /**
     * Imposta il valore della proprietà state.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setState(String value) {
        this.state = value;
    }


    /**
     * <p>Classe Java per anonymous complex type.
     * 
     * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;simpleContent&gt;
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;string"&gt;
     *       &lt;attribute name="Perc" type="{http://www.w3.org/2001/XMLSchema}decimal" /&gt;
     *       &lt;attribute name="Class" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
     *       &lt;attribute name="Description" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
     *     &lt;/extension&gt;
     *   &lt;/simpleContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class CostVatCode {

        // The element's text content is the code itself. The attributes beside it describe that
        // code.
        @XmlValue
        protected String value;
        // The percentage is read from an attribute. It is null when the attribute is missing, not
        // zero.
        @XmlAttribute(name = "Perc")
        protected BigDecimal perc;
        // The name is spelled clazz because "class" is a reserved word in Java. The XML attribute
        // is still "Class".
        @XmlAttribute(name = "Class")
        protected String clazz;
        @XmlAttribute(name = "Description")
        protected String description;

        /**
         * Ottiene il valore della proprietà value.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getValue() {
            return value;
        }

        /**
         * Imposta il valore della proprietà value.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Ottiene il valore della proprietà perc.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getPerc() {
            return perc;
        }

        /**
         * Imposta il valore della proprietà perc.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setPerc(BigDecimal value) {
            this.perc = value;
        }

        /**
         * Ottiene il valore della proprietà clazz.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getClazz() {
            return clazz;
        }

        /**
         * Imposta il valore della proprietà clazz.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setClazz(String value) {
            this.clazz = value;
        }

        /**
         * Ottiene il valore della proprietà description.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDescription() {
            return description;
        }

        /**
         * Imposta il valore della proprietà description.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDescription(String value) {
            this.description = value;
        }

    }


    /**
     * <p>Classe Java per anonymous complex type.
     * 
     * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="Payment" type="PaymentType" maxOccurs="unbounded" minOccurs="0"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "payment"
    })
    public static class Payments {

        // The list is created lazily, so the field stays null until it is unmarshalled or first
        // read.
        @XmlElement(name = "Payment")
        protected List<PaymentType> payment;

        /**
         * Gets the value of the payment property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the payment property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPayment().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PaymentType }
         * 
         * 
         */
        public List<PaymentType> getPayment() {
            // Creating the list on first access lets callers add items without a setter.
            // Marshalling an empty list writes no Payment elements, which the wrapper's minOccurs
            // of 0 permits.
            if (payment == null) {
                payment = new ArrayList<PaymentType>();
            }
            // Returns the live list, not a copy. Changes made through it show up on the next
            // marshal.
            return this.payment;
        }

    }


    /**
     * <p>Classe Java per anonymous complex type.
     * 
     * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;simpleContent&gt;
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;base64Binary"&gt;
     *       &lt;attribute name="FileName" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
     *     &lt;/extension&gt;
     *   &lt;/simpleContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class Pdf {

        // The base64 text is decoded into bytes on input and encoded again on output. The array is
        // stored and returned as-is, without copying, so changing it in place changes this object.
        @XmlValue
        protected byte[] value;
        // A missing FileName attribute leaves this field null.
        @XmlAttribute(name = "FileName")
        protected String fileName;

        /**
         * Ottiene il valore della proprietà value.
         * 
         * @return
         *     possible object is
         *     byte[]
         */
        public byte[] getValue() {
            // Returns the same array instance the field holds, which may be null if the element
            // had no content.
            return value;
        }

        /**
         * Imposta il valore della proprietà value.
         * 
         * @param value
         *     allowed object is
         *     byte[]
         */
        public void setValue(byte[] value) {
            this.value = value;
        }

        /**
         * Ottiene il valore della proprietà fileName.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFileName() {
            return fileName;
        }

        /**
         * Imposta il valore della proprietà fileName.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFileName(String value) {
            this.fileName = value;
        }

    }


    /**
     * <p>Classe Java per anonymous complex type.
     * 
     * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="Row" type="RowType" maxOccurs="unbounded" minOccurs="0"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class Rows {

        // Lazily created, like the Payment list. Null until the element is unmarshalled or first
        // read.
        @XmlElement(name = "Row")
        protected List<RowType> row;

        /**
         * Gets the value of the row property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the row property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRow().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link RowType }
         * 
         * 
         */
        public List<RowType> getRow() {
            // Creating the list on first access keeps callers from ever getting null from
            // getRow().
            if (row == null) {
                row = new ArrayList<RowType>();
            }
            // Returns the live list. Items added here are marshalled as Row elements in list
            // order.
            return this.row;
        }

    }

}

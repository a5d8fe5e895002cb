/*
 * JAXB binding for one document record: each field maps directly to a child element or attribute
 * named in its annotation, and with field access the runtime reads and writes the fields without
 * calling the accessors. The empty propOrder leaves the children unordered. Repeated content goes
 * through nested wrappers: Rows holds the Row list, Payments holds the Payment list, and each list
 * is created lazily on first access. Pdf carries binary content with a FileName attribute, and
 * CostVatCode carries a code as text with three attributes. NumOfPieces and
 * ContribSubjectToWithholdingTax are JAXBElement wrappers matched to element declarations in
 * ObjectFactory.
 */
package it.dao.atlantis.dandoc.xml.doc.v2;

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
 * <p>
 * Java class for DocumentType complex type.
 *
 */
//@formatter:off
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentType", propOrder = {})
public class DocumentType {

	// The "C" default is schema metadata used by the JAXB runtime during unmarshalling. A new
	// instance holds null here, and getDocumentType never puts C in its place. Like the other
	// required flags, required is not checked by any code in this class.
	@XmlElement(name = "DocumentType", required = true, defaultValue = "C")
	protected String documentType;
	// Declared as xs:date. If it is left null, marshalling drops the element even though it is
	// marked required, so whatever reads the output then finds no Date.
	@XmlElement(name = "Date", required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar date;
	// Boxed Integer, so "no number" (null, element omitted) stays distinct from 0. Numbering is a
	// separate free-text element that is never combined with it here.
	@XmlElement(name = "Number")
	protected Integer number;
	@XmlElement(name = "Numbering")
	protected String numbering;
	// Required, like Date and Total, yet nothing stops a null value. Populating it is the caller's
	// job.
	@XmlElement(name = "CustomerName", required = true)
	protected String customerName;
	// The customer contact elements that follow are plain strings, stored exactly as given. No
	// format or length check happens here, and each one maps only to the element named in its own
	// annotation.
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
	// The delivery elements are independent of the customer block. A null delivery field is not
	// filled from the matching customer field by this class.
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
	// A structured value rather than a string: the code is the element text, and Perc, Class and
	// Description ride along as attributes (see CostVatCode below).
	@XmlElement(name = "CostVatCode")
	protected CostVatCode costVatCode;
	// Money values use BigDecimal, so the scale passes through exactly. For example, 12.50 is
	// written back as 12.50, not 12.5.
	@XmlElement(name = "CostAmount", defaultValue = "0")
	protected BigDecimal costAmount;
	// The totals are stored as given. Nothing in this class derives or cross-checks Total against
	// TotalWithoutTax, VatAmount, the withholding amounts or CostAmount.
	@XmlElement(name = "TotalWithoutTax", defaultValue = "0")
	protected BigDecimal totalWithoutTax;
	@XmlElement(name = "VatAmount", defaultValue = "0")
	protected BigDecimal vatAmount;
	@XmlElement(name = "WithholdingTaxAmount", defaultValue = "0")
	protected BigDecimal withholdingTaxAmount;
	@XmlElement(name = "WithholdingTaxAmountB", defaultValue = "0")
	protected BigDecimal withholdingTaxAmountB;
	// Unlike the other amounts it has no default, so an instance built in code has no Total until
	// setTotal is called.
	@XmlElement(name = "Total", required = true)
	protected BigDecimal total;
	@XmlElement(name = "PriceList")
	protected String priceList;
	// Boolean wrapper with three states: true, false, or null when the element is absent.
	@XmlElement(name = "PricesIncludeVat")
	protected Boolean pricesIncludeVat;
	// Percentages are kept as plain decimals with no scaling. A value of 20 stays 20, not 0.20.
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
	// Bound by reference, so the JAXBElement keeps its QName and nil state. A null field means the
	// element was absent, which is distinct from an element that is present with a nil value. The
	// matching declaration is createDocumentTypeContribSubjectToWithholdingTax in ObjectFactory.
	@XmlElementRef(name = "ContribSubjectToWithholdingTax", type = JAXBElement.class, required = false)
	protected JAXBElement<Boolean> contribSubjectToWithholdingTax;
	@XmlElement(name = "ContribAmount", defaultValue = "0")
	protected BigDecimal contribAmount;
	// A decimal with default 0, unlike the structured CostVatCode. The two are unrelated types and
	// need separate handling.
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
	// DelayedVat, DelayedVatDesc and DelayedVatDueWithinOneYear are three separate elements.
	// Setting one does not set or clear the others.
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
	// Kept as raw text with no date parsing, so whatever string is read is written back unchanged.
	@XmlElement(name = "TransportDateTime")
	protected String transportDateTime;
	@XmlElement(name = "ShipmentTerms")
	protected String shipmentTerms;
	// Double rather than BigDecimal, so the weight follows binary floating-point rounding, unlike
	// the money fields.
	@XmlElement(name = "TransportedWeight", defaultValue = "0")
	protected Double transportedWeight;
	@XmlElement(name = "TrackingNumber")
	protected String trackingNumber;
	@XmlElement(name = "InternalComment")
	protected String internalComment;
	// The same wrapper scheme as ContribSubjectToWithholdingTax. The value comes from
	// createDocumentTypeNumOfPieces in ObjectFactory, whose declaration is scoped to DocumentType.
	@XmlElementRef(name = "NumOfPieces", type = JAXBElement.class, required = false)
	protected JAXBElement<Integer> numOfPieces;
	// The 2999-12-31 default is metadata for the JAXB runtime only. A new instance still holds
	// null here.
	@XmlElement(name = "ExpectedConclusionDate", defaultValue = "2999-12-31")
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar expectedConclusionDate;
	@XmlElement(name = "DocReference")
	protected String docReference;
	// A wrapper element around the repeated Row children. While this is null, marshalling writes
	// no Rows element at all.
	@XmlElement(name = "Rows")
	protected Rows rows;
	@XmlElement(name = "Payments")
	protected Payments payments;
	// Optional attachment. While null, no Pdf element is written.
	@XmlElement(name = "Pdf")
	protected DocumentType.Pdf pdf;

	// The public no-argument constructor is what JAXB and ObjectFactory.createDocumentType use to
	// instantiate the class. Removing it breaks unmarshalling.
	public DocumentType() {
		super();
	}

	public String getDocumentType()
	{ return this.documentType; }
	public void setDocumentType(final String value)
	{ this.documentType = value; }

	public XMLGregorianCalendar getDate()
	{ return this.date; }
	public void setDate(final XMLGregorianCalendar value)
	{ this.date = value; }

	public Integer getNumber()
	{ return this.number; }
	public void setNumber(final Integer value)
	{ this.number = value; }

	public String getNumbering()
	{ return this.numbering; }
	public void setNumbering(final String value)
	{ this.numbering = value; }

	public String getCustomerName()
	{ return this.customerName; }
	public void setCustomerName(final String value)
	{ this.customerName = value; }

	public String getCustomerCode()
	{ return this.customerCode; }
	public void setCustomerCode(final String value)
	{ this.customerCode = value; }

	public String getCustomerWebLogin()
	{ return this.customerWebLogin; }
	public void setCustomerWebLogin(final String value)
	{ this.customerWebLogin = value; }

	public String getCustomerAddress()
	{ return this.customerAddress; }
	public void setCustomerAddress(final String value)
	{ this.customerAddress = value; }

	public String getCustomerPostcode()
	{ return this.customerPostcode; }
	public void setCustomerPostcode(final String value)
	{ this.customerPostcode = value; }

	public String getCustomerCity()
	{ return this.customerCity; }
	public void setCustomerCity(final String value)
	{ this.customerCity = value; }

	public String getCustomerProvince()
	{ return this.customerProvince; }
	public void setCustomerProvince(final String value)
	{ this.customerProvince = value; }

	public String getCustomerCountry()
	{ return this.customerCountry; }
	public void setCustomerCountry(final String value)
	{ this.customerCountry = value; }

	public String getCustomerFiscalCode()
	{ return this.customerFiscalCode; }
	public void setCustomerFiscalCode(final String value)
	{ this.customerFiscalCode = value; }

	public String getCustomerVatCode()
	{ return this.customerVatCode; }
	public void setCustomerVatCode(final String value)
	{ this.customerVatCode = value; }

	public String getCustomerReference()
	{ return this.customerReference; }
	public void setCustomerReference(final String value)
	{ this.customerReference = value; }

	public String getCustomerTel()
	{ return this.customerTel; }
	public void setCustomerTel(final String value)
	{ this.customerTel = value; }

	public String getCustomerCellPhone()
	{ return this.customerCellPhone; }
	public void setCustomerCellPhone(final String value)
	{ this.customerCellPhone = value; }

	public String getCustomerFax()
	{ return this.customerFax; }
	public void setCustomerFax(final String value)
	{ this.customerFax = value; }

	public String getCustomerEmail()
	{ return this.customerEmail; }
	public void setCustomerEmail(final String value)
	{ this.customerEmail = value; }

	public String getCustomerPec()
	{ return this.customerPec; }
	public void setCustomerPec(final String value)
	{ this.customerPec = value; }

	public String getDeliveryName()
	{ return this.deliveryName; }
	public void setDeliveryName(final String value)
	{ this.deliveryName = value; }

	public String getDeliveryAddress()
	{ return this.deliveryAddress; }
	public void setDeliveryAddress(final String value)
	{ this.deliveryAddress = value; }

	public String getDeliveryPostcode()
	{ return this.deliveryPostcode; }
	public void setDeliveryPostcode(final String value)
	{ this.deliveryPostcode = value; }

	public String getDeliveryCity()
	{ return this.deliveryCity; }
	public void setDeliveryCity(final String value)
	{ this.deliveryCity = value; }

	public String getDeliveryProvince()
	{ return this.deliveryProvince; }
	public void setDeliveryProvince(final String value)
	{ this.deliveryProvince = value; }

	public String getDeliveryCountry()
	{ return this.deliveryCountry; }
	public void setDeliveryCountry(final String value)
	{ this.deliveryCountry = value; }

	public String getWarehouse()
	{ return this.warehouse; }
	public void setWarehouse(final String value)
	{ this.warehouse = value; }

	public String getCostDescription()
	{ return this.costDescription; }
	public void setCostDescription(final String value)
	{ this.costDescription = value; }

	public CostVatCode getCostVatCode()
	{ return this.costVatCode; }
	public void setCostVatCode(final CostVatCode value)
	{ this.costVatCode = value; }

	public BigDecimal getCostAmount()
	{ return this.costAmount; }
	public void setCostAmount(final BigDecimal value)
	{ this.costAmount = value; }

	public BigDecimal getTotalWithoutTax()
	{ return totalWithoutTax; }
	public void setTotalWithoutTax(final BigDecimal value)
	{ this.totalWithoutTax = value; }

	public BigDecimal getVatAmount()
	{ return this.vatAmount; }
	public void setVatAmount(final BigDecimal value)
	{ this.vatAmount = value; }

	public BigDecimal getWithholdingTaxAmount()
	{ return this.withholdingTaxAmount; }
	public void setWithholdingTaxAmount(final BigDecimal value)
	{ this.withholdingTaxAmount = value; }

	public BigDecimal getWithholdingTaxAmountB()
	{ return this.withholdingTaxAmountB; }
	public void setWithholdingTaxAmountB(final BigDecimal value)
	{ this.withholdingTaxAmountB = value; }

	public BigDecimal getTotal()
	{ return this.total; }
	public void setTotal(final BigDecimal value)
	{ this.total = value; }

	public String getPriceList()
	{ return this.priceList; }
	public void setPriceList(final String value)
	{ this.priceList = value; }

	// Returns the wrapper, which is null when the element was absent. Auto-unboxing the result
	// into a boolean then throws NullPointerException. The same applies to isDelayedVat and
	// isDelayedVatDueWithinOneYear.
	public Boolean isPricesIncludeVat()
	{ return this.pricesIncludeVat; }
	public void setPricesIncludeVat(final Boolean value)
	{ this.pricesIncludeVat = value; }

	public BigDecimal getWithholdingTaxPerc()
	{ return this.withholdingTaxPerc; }
	public void setWithholdingTaxPerc(final BigDecimal value)
	{ this.withholdingTaxPerc = value; }

	public BigDecimal getWithholdingTaxPerc2()
	{ return this.withholdingTaxPerc2; }
	public void setWithholdingTaxPerc2(final BigDecimal value)
	{ this.withholdingTaxPerc2 = value; }

	public String getWithholdingTaxNameB()
	{ return this.withholdingTaxNameB; }
	public void setWithholdingTaxNameB(final String value)
	{ this.withholdingTaxNameB = value; }

	public String getContribDescription()
	{ return this.contribDescription; }
	public void setContribDescription(final String value)
	{ this.contribDescription = value; }

	public BigDecimal getContribPerc()
	{ return this.contribPerc; }
	public void setContribPerc(final BigDecimal value)
	{ this.contribPerc = value; }

	// Null when the element was absent. Otherwise the Boolean is read with getValue() on the
	// returned wrapper.
	public JAXBElement<Boolean> getContribSubjectToWithholdingTax()
	{ return this.contribSubjectToWithholdingTax; }
	// The wrapper should come from ObjectFactory.createDocumentTypeContribSubjectToWithholdingTax
	// so that its QName and scope match the element declaration the reference resolves to.
	public void setContribSubjectToWithholdingTax(final JAXBElement<Boolean> value)
	{ this.contribSubjectToWithholdingTax = value; }

	public BigDecimal getContribAmount()
	{ return this.contribAmount; }
	public void setContribAmount(final BigDecimal value)
	{ this.contribAmount = value; }

	public BigDecimal getContribVatCode()
	{ return this.contribVatCode; }
	public void setContribVatCode(final BigDecimal value)
	{ this.contribVatCode = value; }

	public String getPaymentName()
	{ return this.paymentName; }
	public void setPaymentName(final String value)
	{ this.paymentName = value; }

	public String getPaymentBank()
	{ return this.paymentBank; }
	public void setPaymentBank(final String value)
	{ this.paymentBank = value; }

	public String getCustomField1()
	{ return this.customField1; }
	public void setCustomField1(final String value)
	{ this.customField1 = value; }

	public String getCustomField2()
	{ return this.customField2; }
	public void setCustomField2(final String value)
	{ this.customField2 = value; }

	public String getCustomField3()
	{ return this.customField3; }
	public void setCustomField3(final String value)
	{ this.customField3 = value; }

	public String getCustomField4()
	{ return this.customField4; }
	public void setCustomField4(final String value)
	{ this.customField4 = value; }

	public String getFootNotes()
	{ return this.footNotes; }
	public void setFootNotes(final String value)
	{ this.footNotes = value; }

	public String getSalesAgent()
	{ return this.salesAgent; }
	public void setSalesAgent(final String value)
	{ this.salesAgent = value; }

	public Boolean isDelayedVat()
	{ return this.delayedVat; }
	public void setDelayedVat(final Boolean value)
	{ this.delayedVat = value; }

	public String getDelayedVatDesc()
	{ return this.delayedVatDesc; }
	public void setDelayedVatDesc(final String value)
	{ this.delayedVatDesc = value; }

	public Boolean isDelayedVatDueWithinOneYear()
	{ return this.delayedVatDueWithinOneYear; }
	public void setDelayedVatDueWithinOneYear(final Boolean value)
	{ this.delayedVatDueWithinOneYear = value; }

	public BigDecimal getPaymentAdvanceAmount()
	{ return this.paymentAdvanceAmount; }
	public void setPaymentAdvanceAmount(final BigDecimal value)
	{ this.paymentAdvanceAmount = value; }

	public String getCarrier()
	{ return this.carrier; }
	public void setCarrier(final String value)
	{ this.carrier = value; }

	public String getTransportReason()
	{ return this.transportReason; }
	public void setTransportReason(final String value)
	{ this.transportReason = value; }

	public String getGoodsAppearance()
	{ return this.goodsAppearance; }
	public void setGoodsAppearance(final String value)
	{ this.goodsAppearance = value; }

	public String getTransportDateTime()
	{ return this.transportDateTime; }
	public void setTransportDateTime(final String value)
	{ this.transportDateTime = value; }

	public String getShipmentTerms()
	{ return this.shipmentTerms; }
	public void setShipmentTerms(final String value)
	{ this.shipmentTerms = value; }

	public Double getTransportedWeight()
	{ return this.transportedWeight; }
	public void setTransportedWeight(final Double value)
	{ this.transportedWeight = value; }

	public String getTrackingNumber()
	{ return this.trackingNumber; }
	public void setTrackingNumber(final String value)
	{ this.trackingNumber = value; }

	public String getInternalComment()
	{ return this.internalComment; }
	public void setInternalComment(final String value)
	{ this.internalComment = value; }

	// Null means no NumOfPieces element. The count itself sits inside the wrapper and is read with
	// getValue().
	public JAXBElement<Integer> getNumOfPieces()
	{ return this.numOfPieces; }
	// Build the argument with ObjectFactory.createDocumentTypeNumOfPieces, for example passing 3
	// to write a NumOfPieces element containing 3.
	public void setNumOfPieces(final JAXBElement<Integer> value)
	{ this.numOfPieces = value; }

	public XMLGregorianCalendar getExpectedConclusionDate()
	{ return this.expectedConclusionDate; }
	public void setExpectedConclusionDate(XMLGregorianCalendar value)
	{ this.expectedConclusionDate = value; }

	public String getDocReference()
	{ return this.docReference; }
	public void setDocReference(final String value)
	{ this.docReference = value; }

	// Stays null until setRows is called or unmarshalling finds a Rows element. Adding rows to a
	// new document therefore takes three steps: create a Rows, pass it to setRows, then add to
	// getRow().
	public Rows getRows()
	{ return this.rows; }
	public void setRows(final Rows value)
	{ this.rows = value; }

	public Payments getPayments()
	{ return this.payments; }
	public void setPayments(final Payments value)
	{ this.payments = value; }

	public DocumentType.Pdf getPdf()
	{ return this.pdf; }
	public void setPdf(final DocumentType.Pdf value)
	{ this.pdf = value; }

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder =
	{
			"payment"
	})
	public static class Payments
	{

		// Stays null until getPayment is first called or unmarshalling fills it in. Code inside
		// this class that reads the field directly must allow for null.
		@XmlElement(name = "Payment")
		protected List<PaymentType> payment;

		/**
		 * Gets the value of the payment property.
		 *
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the payment property.
		 *
		 * <p>
		 * For example, to add a new item, do as follows:
		 *
		 * <pre>
		 * getPayment().add(newItem);
		 * </pre>
		 *
		 *
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link PaymentType }
		 *
		 *
		 */
		public List<PaymentType> getPayment()
		{
			// The lazy creation means that callers can always add to the result without a null
			// check. An empty Payments wrapper still produces a Payments element with no children.
			if (this.payment == null)
			{
				this.payment = new ArrayList<PaymentType>();
			}
			// The field itself is returned, so additions and removals on the result change this
			// object directly.
			return this.payment;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder =
	{
			"value"
	})
	public static class Pdf
	{

		// The byte array becomes the element's text content, which JAXB encodes as base64 by
		// default. The getter and setter hand over the same array reference, so changing it
		// afterwards changes what gets marshalled.
		@XmlValue
		protected byte[] value;
		// Written as an attribute of the Pdf element. It is independent of the content and may be
		// null while bytes are present.
		@XmlAttribute(name = "FileName")
		protected String fileName;

		/**
		 * Gets the value of the value property.
		 *
		 * @return possible object is byte[]
		 */
		public byte[] getValue()
		{ return this.value; }

		/**
		 * Sets the value of the value property.
		 *
		 * @param value
		 *            allowed object is byte[]
		 */
		public void setValue(final byte[] value)
		{ this.value = value; }

		/**
		 * Gets the value of the fileName property.
		 *
		 * @return possible object is {@link String }
		 *
		 */
		public String getFileName()
		{ return this.fileName; }

		/**
		 * Sets the value of the fileName property.
		 *
		 * @param value
		 *            allowed object is {@link String }
		 *
		 */
		public void setFileName(final String value)
		{ this.fileName = value; }

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder =
	{
			"row"
	})
	public static class Rows
	{

		// Stays null until getRow is first called or unmarshalling fills it in, the same as the
		// payment list.
		@XmlElement(name = "Row")
		protected List<RowType> row;

		/**
		 * Gets the value of the row property.
		 *
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the row property.
		 *
		 * <p>
		 * For example, to add a new item, do as follows:
		 *
		 * <pre>
		 * getRow().add(newItem);
		 * </pre>
		 *
		 *
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link RowType }
		 *
		 *
		 */
		public List<RowType> getRow()
		{
			// Created on first access, so an empty Rows wrapper marshals as an element with no Row
			// children.
			if (this.row == null)
			{
				this.row = new ArrayList<RowType>();
			}
			// The field itself is returned, so callers build the row list by adding to the result
			// directly.
			return this.row;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder =
	{
			"value"
	})
	public static class CostVatCode
	{

		// The code is the element text, and the three fields below become attributes on the same
		// element.
		@XmlValue
		protected String value;
		// Decimal attribute, stored as given with no scaling or range check.
		@XmlAttribute(name = "Perc")
		protected BigDecimal perc;
		// The field is named clazz because class is a reserved word in Java. It maps to the Class
		// attribute.
		@XmlAttribute(name = "Class")
		protected String clazz;
		// Free-text attribute, independent of the code text. A null value omits the attribute.
		@XmlAttribute(name = "Description")
		protected String description;

		/**
		 * Gets the value of the value property.
		 *
		 * @return possible object is {@link String }
		 *
		 */
		public String getValue()
		{ return this.value; }

		/**
		 * Sets the value of the value property.
		 *
		 * @param value
		 *            allowed object is {@link String }
		 *
		 */
		public void setValue(final String value)
		{ this.value = value; }

		/**
		 * Gets the value of the perc property.
		 *
		 * @return possible object is {@link BigDecimal }
		 *
		 */
		public BigDecimal getPerc()
		{ return this.perc; }

		/**
		 * Sets the value of the perc property.
		 *
		 * @param value
		 *            allowed object is {@link BigDecimal }
		 *
		 */
		public void setPerc(final BigDecimal value)
		{ this.perc = value; }

		/**
		 * Gets the value of the clazz property.
		 *
		 * @return possible object is {@link String }
		 *
		 */
		public String getClazz()
		{ return this.clazz; }

		/**
		 * Sets the value of the clazz property.
		 *
		 * @param value
		 *            allowed object is {@link String }
		 *
		 */
		public void setClazz(final String value)
		{ this.clazz = value; }

		/**
		 * Gets the value of the description property.
		 *
		 * @return possible object is {@link String }
		 *
		 */
		public String getDescription()
		{ return this.description; }

		/**
		 * Sets the value of the description property.
		 *
		 * @param value
		 *            allowed object is {@link String }
		 *
		 */
		public void setDescription(final String value)
		{ this.description = value; }

	}

}

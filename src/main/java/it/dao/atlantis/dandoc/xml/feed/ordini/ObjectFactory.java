package it.dao.atlantis.dandoc.xml.feed.ordini;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the it.dao.atlantis.dandoc.xml.feed.ordini
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The local part must match the name in the XmlElementDecl below, and the empty namespace
	 * means the element is unqualified, so a renamed or namespaced QName would stop it binding to
	 * DocumentType.
	 */
	private final static QName _DocumentTypeNumOfPieces_QNAME = new QName("", "NumOfPieces");
	/**
	 * Same rule as above: the name must match the XmlElementDecl for
	 * ContribSubjectToWithholdingTax and stay in the empty namespace.
	 */
	private final static QName _DocumentTypeContribSubjectToWithholdingTax_QNAME = new QName("",
			"ContribSubjectToWithholdingTax");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema
	 * derived classes for package: it.dao.atlantis.dandoc.xml.feed.ordini
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link EasyfattDocuments }
	 * 
	 */
	public EasyfattDocuments createEasyfattDocuments() {
		// JAXB finds this registry through the XmlRegistry annotation and uses these no-argument
		// creators to build objects while unmarshalling, so each bound type needs one here.
		return new EasyfattDocuments();
	}

	/**
	 * Create an instance of {@link RowType }
	 * 
	 */
	public RowType createRowType() {
		return new RowType();
	}

	/**
	 * Create an instance of {@link DocumentType }
	 * 
	 */
	public DocumentType createDocumentType() {
		return new DocumentType();
	}

	/**
	 * Create an instance of {@link CompanyType }
	 * 
	 */
	public CompanyType createCompanyType() {
		return new CompanyType();
	}

	/**
	 * Create an instance of {@link EasyfattDocuments.Documents }
	 * 
	 */
	public EasyfattDocuments.Documents createEasyfattDocumentsDocuments() {
		// Nested types get their own creators, named after the outer and inner class, so JAXB can
		// build them on its own.
		return new EasyfattDocuments.Documents();
	}

	/**
	 * Create an instance of {@link PaymentType }
	 * 
	 */
	public PaymentType createPaymentType() {
		return new PaymentType();
	}

	/**
	 * Create an instance of {@link VariantGenType }
	 * 
	 */
	public VariantGenType createVariantGenType() {
		return new VariantGenType();
	}

	/**
	 * Create an instance of {@link RowType.VatCode }
	 * 
	 */
	public RowType.VatCode createRowTypeVatCode() {
		return new RowType.VatCode();
	}

	/**
	 * Create an instance of {@link RowType.Vars }
	 * 
	 */
	public RowType.Vars createRowTypeVars() {
		return new RowType.Vars();
	}

	/**
	 * Create an instance of {@link DocumentType.CostVatCode }
	 * 
	 */
	public DocumentType.CostVatCode createDocumentTypeCostVatCode() {
		return new DocumentType.CostVatCode();
	}

	/**
	 * Create an instance of {@link DocumentType.Rows }
	 * 
	 */
	public DocumentType.Rows createDocumentTypeRows() {
		return new DocumentType.Rows();
	}

	/**
	 * Create an instance of {@link DocumentType.Payments }
	 * 
	 */
	public DocumentType.Payments createDocumentTypePayments() {
		return new DocumentType.Payments();
	}

	/**
	 * Create an instance of {@link DocumentType.Pdf }
	 * 
	 */
	public DocumentType.Pdf createDocumentTypePdf() {
		return new DocumentType.Pdf();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <} {@link Integer }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "NumOfPieces", scope = DocumentType.class, defaultValue = "0")
	public JAXBElement<Integer> createDocumentTypeNumOfPieces(Integer value) {
		// Wrapping the value in a JAXBElement scoped to DocumentType keeps the element name with
		// the value, so a null value can still be written as an element. The default of 0 in the
		// declaration applies only when unmarshalling an empty element, not when this method gets
		// null.
		return new JAXBElement<Integer>(_DocumentTypeNumOfPieces_QNAME, Integer.class, DocumentType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ContribSubjectToWithholdingTax", scope = DocumentType.class, defaultValue = "false")
	public JAXBElement<Boolean> createDocumentTypeContribSubjectToWithholdingTax(Boolean value) {
		// The declared default of false fills in only an empty element during unmarshalling. A
		// null passed here stays null, and absent is kept distinct from false.
		return new JAXBElement<Boolean>(_DocumentTypeContribSubjectToWithholdingTax_QNAME, Boolean.class,
				DocumentType.class, value);
	}

}

package it.dao.atlantis.dandoc.xml.doc.v2;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the v2 package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory
{

	/**
	 * An empty namespace URI means these elements are unqualified, matching the unqualified field
	 * mappings in DocumentType. Changing the names here breaks their binding to the JAXBElement
	 * fields.
	 */
	private final static QName _DocumentTypeNumOfPieces_QNAME = new QName("", "NumOfPieces");
	private final static QName _DocumentTypeContribSubjectToWithholdingTax_QNAME = new QName("", "ContribSubjectToWithholdingTax");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: it.dao.atlantis.dandoc.xml.doc.v2
	 *
	 */
	public ObjectFactory()
	{}

	/**
	 * Create an instance of {@link EasyfattDocuments }
	 *
	 */
	public EasyfattDocuments createEasyfattDocuments()
	{ return new EasyfattDocuments(); }

	/**
	 * Create an instance of {@link RowType }
	 *
	 */
	public RowType createRowType()
	{ return new RowType(); }

	/**
	 * Create an instance of {@link DocumentType }
	 *
	 */
	public DocumentType createDocumentType()
	{ return new DocumentType(); }

	/**
	 * Create an instance of {@link CompanyType }
	 *
	 */
	public CompanyType createCompanyType()
	{ return new CompanyType(); }

	/**
	 * Create an instance of {@link EasyfattDocuments.Documents }
	 *
	 */
	public EasyfattDocuments.Documents createEasyfattDocumentsDocuments()
	{ return new EasyfattDocuments.Documents(); }

	/**
	 * Create an instance of {@link PaymentType }
	 *
	 */
	public PaymentType createPaymentType()
	{ return new PaymentType(); }

	/**
	 * Create an instance of {@link RowType.VatCode }
	 *
	 */
	public RowType.VatCode createRowTypeVatCode()
	{ return new RowType.VatCode(); }

	/**
	 * Create an instance of {@link DocumentType.CostVatCode }
	 *
	 */
	public DocumentType.CostVatCode createDocumentTypeCostVatCode()
	{ return new DocumentType.CostVatCode(); }

	/**
	 * Create an instance of {@link DocumentType.Rows }
	 *
	 */
	public DocumentType.Rows createDocumentTypeRows()
	{ return new DocumentType.Rows(); }

	/**
	 * Create an instance of {@link DocumentType.Payments }
	 *
	 */
	public DocumentType.Payments createDocumentTypePayments()
	{ return new DocumentType.Payments(); }

	/**
	 * Create an instance of {@link DocumentType.Pdf }
	 *
	 */
	public DocumentType.Pdf createDocumentTypePdf()
	{ return new DocumentType.Pdf(); }

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }
	 * {@code >}
	 *
	 *
	 */
	@XmlElementDecl(namespace = "", name = "NumOfPieces", scope = DocumentType.class, defaultValue = "0" )
	public JAXBElement<Integer> createDocumentTypeNumOfPieces(final Integer value)
	{ return new JAXBElement<Integer>(_DocumentTypeNumOfPieces_QNAME, Integer.class, DocumentType.class, value); }

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }
	 * {@code >}
	 *
	 *
	 */
	@XmlElementDecl(namespace = "", name = "ContribSubjectToWithholdingTax", scope = DocumentType.class, defaultValue = "false")
	public JAXBElement<Boolean> createDocumentTypeContribSubjectToWithholdingTax(final Boolean value)
	{ return new JAXBElement<Boolean>(_DocumentTypeContribSubjectToWithholdingTax_QNAME, Boolean.class, DocumentType.class, value); }

}

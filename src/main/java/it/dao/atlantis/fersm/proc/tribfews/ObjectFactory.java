package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the package it.dao.atlantis.fersm.proc.tribfews.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _GetImpSDIFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getImpSDIFileResponse");
    private final static QName _GetExpPdfRicevutaSDIResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpPdfRicevutaSDIResponse");
    private final static QName _RejectImpSDIFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "rejectImpSDIFileResponse");
    private final static QName _ListExpTempFiles_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listExpTempFiles");
    private final static QName _ListFERSMFilesInResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listFERSMFilesInResponse");
    private final static QName _DeleteFERSMTempFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "deleteFERSMTempFileResponse");
    private final static QName _ListImpSDIFiles_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listImpSDIFiles");
    private final static QName _GetImpEsitoIntegrazione_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getImpEsitoIntegrazione");
    private final static QName _ListFERSMRimborsoMonofase_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listFERSMRimborsoMonofase");
    private final static QName _GetExpPdfFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpPdfFile");
    private final static QName _GetExpDistinta_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpDistinta");
    private final static QName _GetFERSMRimborsoMonofaseResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMRimborsoMonofaseResponse");
    private final static QName _GetImpSDIFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getImpSDIFile");
    private final static QName _GetFERSMAllegatoResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMAllegatoResponse");
    private final static QName _GetExpRicevutaSDIResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpRicevutaSDIResponse");
    private final static QName _GetExpRicevutaSDI_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpRicevutaSDI");
    private final static QName _GetExpFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpFile");
    private final static QName _ListErrExpFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listErrExpFile");
    private final static QName _GetExpPdfFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpPdfFileResponse");
    private final static QName _ListEventsFERSMFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listEventsFERSMFileResponse");
    private final static QName _ListFERSMAllegatoResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listFERSMAllegatoResponse");
    private final static QName _DeleteImpFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "deleteImpFile");
    private final static QName _GetFERSMPdfFileOutResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMPdfFileOutResponse");
    private final static QName _ListErrImpFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listErrImpFile");
    private final static QName _PutImpFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "putImpFile");
    private final static QName _GetFERSMRicevuta_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMRicevuta");
    private final static QName _GetExpEsitoFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpEsitoFile");
    private final static QName _ListFERSMFilesIn_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listFERSMFilesIn");
    private final static QName _GetFERSMPdfRicevuta_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMPdfRicevuta");
    private final static QName _GetExpDistintaResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpDistintaResponse");
    private final static QName _PutSimulaImpFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "putSimulaImpFile");
    private final static QName _PutExpFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "putExpFile");
    private final static QName _GetFERSMAllegato_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMAllegato");
    private final static QName _GetImpImpostaTempResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getImpImpostaTempResponse");
    private final static QName _GetImpDistintaResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getImpDistintaResponse");
    private final static QName _GetSimulaImpFileRicevutaSDI_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getSimulaImpFileRicevutaSDI");
    private final static QName _GetFERSMPdfRicevutaResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMPdfRicevutaResponse");
    private final static QName _GetFERSMFileOut_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMFileOut");
    private final static QName _RejectImpSDIFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "rejectImpSDIFile");
    private final static QName _GetFERSMRicevutaResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMRicevutaResponse");
    private final static QName _GetFERSMPdfFileOut_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMPdfFileOut");
    private final static QName _ListImpTempFilesResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listImpTempFilesResponse");
    private final static QName _DeleteImpFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "deleteImpFileResponse");
    private final static QName _GetImpPdfFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getImpPdfFileResponse");
    private final static QName _ListFERSMTempFiles_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listFERSMTempFiles");
    private final static QName _SubmitFERSMRimborsoMonofase_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "submitFERSMRimborsoMonofase");
    private final static QName _PutFERSMFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "putFERSMFile");
    private final static QName _PutSimulaImpFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "putSimulaImpFileResponse");
    private final static QName _ListErrImpFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listErrImpFileResponse");
    private final static QName _ListFERSMFilesOut_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listFERSMFilesOut");
    private final static QName _SubmitFERSMRimborsoMonofaseResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "submitFERSMRimborsoMonofaseResponse");
    private final static QName _GetFERSMPdfFileInResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMPdfFileInResponse");
    private final static QName _GetFERSMFileIn_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMFileIn");
    private final static QName _GetImpPdfFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getImpPdfFile");
    private final static QName _GetImpDistinta_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getImpDistinta");
    private final static QName _PutFERSMAllegatoResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "putFERSMAllegatoResponse");
    private final static QName _RichiediRettificaFERSMFileIn_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "richiediRettificaFERSMFileIn");
    private final static QName _GetExpPdfRicevutaSDI_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpPdfRicevutaSDI");
    private final static QName _ListFERSMAllegato_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listFERSMAllegato");
    private final static QName _PutFERSMFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "putFERSMFileResponse");
    private final static QName _GetExpFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpFileResponse");
    private final static QName _DeleteFERSMTempFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "deleteFERSMTempFile");
    private final static QName _DeleteExpTempFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "deleteExpTempFile");
    private final static QName _ListFERSMFilesOutResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listFERSMFilesOutResponse");
    private final static QName _GetFERSMFileOutResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMFileOutResponse");
    private final static QName _GetFERSMPdfFileIn_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMPdfFileIn");
    private final static QName _GetImpEsitoIntegrazioneResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getImpEsitoIntegrazioneResponse");
    private final static QName _DeleteFERSMAllegatoResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "deleteFERSMAllegatoResponse");
    private final static QName _ListImpSDIFilesResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listImpSDIFilesResponse");
    private final static QName _GetSimulaImpFileRicevutaSDIResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getSimulaImpFileRicevutaSDIResponse");
    private final static QName _PutImpFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "putImpFileResponse");
    private final static QName _ListEventsFERSMFile_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listEventsFERSMFile");
    private final static QName _ListFERSMRimborsoMonofaseResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listFERSMRimborsoMonofaseResponse");
    private final static QName _PutFERSMAllegato_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "putFERSMAllegato");
    private final static QName _ListImpTempFiles_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listImpTempFiles");
    private final static QName _RichiediRettificaFERSMFileInResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "richiediRettificaFERSMFileInResponse");
    private final static QName _ListExpTempFilesResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listExpTempFilesResponse");
    private final static QName _PutExpFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "putExpFileResponse");
    private final static QName _GetImpImpostaTemp_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getImpImpostaTemp");
    private final static QName _ListErrExpFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listErrExpFileResponse");
    private final static QName _DeleteFERSMAllegato_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "deleteFERSMAllegato");
    private final static QName _GetFERSMFileInResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMFileInResponse");
    private final static QName _GetFERSMRimborsoMonofase_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getFERSMRimborsoMonofase");
    private final static QName _ListFERSMTempFilesResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "listFERSMTempFilesResponse");
    private final static QName _DeleteExpTempFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "deleteExpTempFileResponse");
    private final static QName _GetExpEsitoFileResponse_QNAME = new QName("http://api.tribfews.ciscoop.sm/", "getExpEsitoFileResponse");
    /**
     * The empty namespace makes "stream" an unqualified element. This one QName is shared by all
     * five stream factories at the end of the class, so changing it renames the element in all of
     * them at once.
     */
    private final static QName _PutSimulaImpFileStream_QNAME = new QName("", "stream");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: it.dao.atlantis.fersm.proc.tribfews
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetExpPdfFile }
     * 
     */
    public GetExpPdfFile createGetExpPdfFile() {
        // This no-argument factory and the JAXBElement factory of the same name are overloads.
        // They are told apart only by the parameter, so renaming one leaves the other unchanged.
        return new GetExpPdfFile();
    }

    /**
     * Create an instance of {@link GetExpDistinta }
     * 
     */
    public GetExpDistinta createGetExpDistinta() {
        return new GetExpDistinta();
    }

    /**
     * Create an instance of {@link GetFERSMRimborsoMonofaseResponse }
     * 
     */
    public GetFERSMRimborsoMonofaseResponse createGetFERSMRimborsoMonofaseResponse() {
        return new GetFERSMRimborsoMonofaseResponse();
    }

    /**
     * Create an instance of {@link GetImpSDIFile }
     * 
     */
    public GetImpSDIFile createGetImpSDIFile() {
        return new GetImpSDIFile();
    }

    /**
     * Create an instance of {@link GetFERSMAllegatoResponse }
     * 
     */
    public GetFERSMAllegatoResponse createGetFERSMAllegatoResponse() {
        return new GetFERSMAllegatoResponse();
    }

    /**
     * Create an instance of {@link GetExpRicevutaSDIResponse }
     * 
     */
    public GetExpRicevutaSDIResponse createGetExpRicevutaSDIResponse() {
        return new GetExpRicevutaSDIResponse();
    }

    /**
     * Create an instance of {@link GetExpRicevutaSDI }
     * 
     */
    public GetExpRicevutaSDI createGetExpRicevutaSDI() {
        return new GetExpRicevutaSDI();
    }

    /**
     * Create an instance of {@link GetExpPdfRicevutaSDIResponse }
     * 
     */
    public GetExpPdfRicevutaSDIResponse createGetExpPdfRicevutaSDIResponse() {
        return new GetExpPdfRicevutaSDIResponse();
    }

    /**
     * Create an instance of {@link GetImpSDIFileResponse }
     * 
     */
    public GetImpSDIFileResponse createGetImpSDIFileResponse() {
        return new GetImpSDIFileResponse();
    }

    /**
     * Create an instance of {@link RejectImpSDIFileResponse }
     * 
     */
    public RejectImpSDIFileResponse createRejectImpSDIFileResponse() {
        return new RejectImpSDIFileResponse();
    }

    /**
     * Create an instance of {@link ListExpTempFiles }
     * 
     */
    public ListExpTempFiles createListExpTempFiles() {
        return new ListExpTempFiles();
    }

    /**
     * Create an instance of {@link ListFERSMFilesInResponse }
     * 
     */
    public ListFERSMFilesInResponse createListFERSMFilesInResponse() {
        return new ListFERSMFilesInResponse();
    }

    /**
     * Create an instance of {@link DeleteFERSMTempFileResponse }
     * 
     */
    public DeleteFERSMTempFileResponse createDeleteFERSMTempFileResponse() {
        return new DeleteFERSMTempFileResponse();
    }

    /**
     * Create an instance of {@link ListImpSDIFiles }
     * 
     */
    public ListImpSDIFiles createListImpSDIFiles() {
        return new ListImpSDIFiles();
    }

    /**
     * Create an instance of {@link GetImpEsitoIntegrazione }
     * 
     */
    public GetImpEsitoIntegrazione createGetImpEsitoIntegrazione() {
        return new GetImpEsitoIntegrazione();
    }

    /**
     * Create an instance of {@link ListFERSMRimborsoMonofase }
     * 
     */
    public ListFERSMRimborsoMonofase createListFERSMRimborsoMonofase() {
        return new ListFERSMRimborsoMonofase();
    }

    /**
     * Create an instance of {@link GetFERSMPdfRicevuta }
     * 
     */
    public GetFERSMPdfRicevuta createGetFERSMPdfRicevuta() {
        return new GetFERSMPdfRicevuta();
    }

    /**
     * Create an instance of {@link GetExpDistintaResponse }
     * 
     */
    public GetExpDistintaResponse createGetExpDistintaResponse() {
        return new GetExpDistintaResponse();
    }

    /**
     * Create an instance of {@link PutSimulaImpFile }
     * 
     */
    public PutSimulaImpFile createPutSimulaImpFile() {
        return new PutSimulaImpFile();
    }

    /**
     * Create an instance of {@link GetFERSMAllegato }
     * 
     */
    public GetFERSMAllegato createGetFERSMAllegato() {
        return new GetFERSMAllegato();
    }

    /**
     * Create an instance of {@link PutExpFile }
     * 
     */
    public PutExpFile createPutExpFile() {
        return new PutExpFile();
    }

    /**
     * Create an instance of {@link GetImpImpostaTempResponse }
     * 
     */
    public GetImpImpostaTempResponse createGetImpImpostaTempResponse() {
        return new GetImpImpostaTempResponse();
    }

    /**
     * Create an instance of {@link GetSimulaImpFileRicevutaSDI }
     * 
     */
    public GetSimulaImpFileRicevutaSDI createGetSimulaImpFileRicevutaSDI() {
        return new GetSimulaImpFileRicevutaSDI();
    }

    /**
     * Create an instance of {@link GetImpDistintaResponse }
     * 
     */
    public GetImpDistintaResponse createGetImpDistintaResponse() {
        return new GetImpDistintaResponse();
    }

    /**
     * Create an instance of {@link GetFERSMFileOut }
     * 
     */
    public GetFERSMFileOut createGetFERSMFileOut() {
        return new GetFERSMFileOut();
    }

    /**
     * Create an instance of {@link RejectImpSDIFile }
     * 
     */
    public RejectImpSDIFile createRejectImpSDIFile() {
        return new RejectImpSDIFile();
    }

    /**
     * Create an instance of {@link GetFERSMPdfRicevutaResponse }
     * 
     */
    public GetFERSMPdfRicevutaResponse createGetFERSMPdfRicevutaResponse() {
        return new GetFERSMPdfRicevutaResponse();
    }

    /**
     * Create an instance of {@link GetFERSMRicevutaResponse }
     * 
     */
    public GetFERSMRicevutaResponse createGetFERSMRicevutaResponse() {
        return new GetFERSMRicevutaResponse();
    }

    /**
     * Create an instance of {@link GetFERSMPdfFileOut }
     * 
     */
    public GetFERSMPdfFileOut createGetFERSMPdfFileOut() {
        return new GetFERSMPdfFileOut();
    }

    /**
     * Create an instance of {@link ListImpTempFilesResponse }
     * 
     */
    public ListImpTempFilesResponse createListImpTempFilesResponse() {
        return new ListImpTempFilesResponse();
    }

    /**
     * Create an instance of {@link GetExpFile }
     * 
     */
    public GetExpFile createGetExpFile() {
        return new GetExpFile();
    }

    /**
     * Create an instance of {@link ListErrExpFile }
     * 
     */
    public ListErrExpFile createListErrExpFile() {
        return new ListErrExpFile();
    }

    /**
     * Create an instance of {@link DeleteImpFile }
     * 
     */
    public DeleteImpFile createDeleteImpFile() {
        return new DeleteImpFile();
    }

    /**
     * Create an instance of {@link GetFERSMPdfFileOutResponse }
     * 
     */
    public GetFERSMPdfFileOutResponse createGetFERSMPdfFileOutResponse() {
        return new GetFERSMPdfFileOutResponse();
    }

    /**
     * Create an instance of {@link GetExpPdfFileResponse }
     * 
     */
    public GetExpPdfFileResponse createGetExpPdfFileResponse() {
        return new GetExpPdfFileResponse();
    }

    /**
     * Create an instance of {@link ListEventsFERSMFileResponse }
     * 
     */
    public ListEventsFERSMFileResponse createListEventsFERSMFileResponse() {
        return new ListEventsFERSMFileResponse();
    }

    /**
     * Create an instance of {@link ListFERSMAllegatoResponse }
     * 
     */
    public ListFERSMAllegatoResponse createListFERSMAllegatoResponse() {
        return new ListFERSMAllegatoResponse();
    }

    /**
     * Create an instance of {@link PutImpFile }
     * 
     */
    public PutImpFile createPutImpFile() {
        return new PutImpFile();
    }

    /**
     * Create an instance of {@link ListErrImpFile }
     * 
     */
    public ListErrImpFile createListErrImpFile() {
        return new ListErrImpFile();
    }

    /**
     * Create an instance of {@link GetFERSMRicevuta }
     * 
     */
    public GetFERSMRicevuta createGetFERSMRicevuta() {
        return new GetFERSMRicevuta();
    }

    /**
     * Create an instance of {@link GetExpEsitoFile }
     * 
     */
    public GetExpEsitoFile createGetExpEsitoFile() {
        return new GetExpEsitoFile();
    }

    /**
     * Create an instance of {@link ListFERSMFilesIn }
     * 
     */
    public ListFERSMFilesIn createListFERSMFilesIn() {
        return new ListFERSMFilesIn();
    }

    /**
     * Create an instance of {@link GetFERSMPdfFileInResponse }
     * 
     */
    public GetFERSMPdfFileInResponse createGetFERSMPdfFileInResponse() {
        return new GetFERSMPdfFileInResponse();
    }

    /**
     * Create an instance of {@link GetFERSMFileIn }
     * 
     */
    public GetFERSMFileIn createGetFERSMFileIn() {
        return new GetFERSMFileIn();
    }

    /**
     * Create an instance of {@link GetImpPdfFile }
     * 
     */
    public GetImpPdfFile createGetImpPdfFile() {
        return new GetImpPdfFile();
    }

    /**
     * Create an instance of {@link GetImpDistinta }
     * 
     */
    public GetImpDistinta createGetImpDistinta() {
        return new GetImpDistinta();
    }

    /**
     * Create an instance of {@link PutFERSMAllegatoResponse }
     * 
     */
    public PutFERSMAllegatoResponse createPutFERSMAllegatoResponse() {
        return new PutFERSMAllegatoResponse();
    }

    /**
     * Create an instance of {@link RichiediRettificaFERSMFileIn }
     * 
     */
    public RichiediRettificaFERSMFileIn createRichiediRettificaFERSMFileIn() {
        return new RichiediRettificaFERSMFileIn();
    }

    /**
     * Create an instance of {@link GetExpPdfRicevutaSDI }
     * 
     */
    public GetExpPdfRicevutaSDI createGetExpPdfRicevutaSDI() {
        return new GetExpPdfRicevutaSDI();
    }

    /**
     * Create an instance of {@link ListFERSMAllegato }
     * 
     */
    public ListFERSMAllegato createListFERSMAllegato() {
        return new ListFERSMAllegato();
    }

    /**
     * Create an instance of {@link PutFERSMFileResponse }
     * 
     */
    public PutFERSMFileResponse createPutFERSMFileResponse() {
        return new PutFERSMFileResponse();
    }

    /**
     * Create an instance of {@link DeleteFERSMTempFile }
     * 
     */
    public DeleteFERSMTempFile createDeleteFERSMTempFile() {
        return new DeleteFERSMTempFile();
    }

    /**
     * Create an instance of {@link GetExpFileResponse }
     * 
     */
    public GetExpFileResponse createGetExpFileResponse() {
        return new GetExpFileResponse();
    }

    /**
     * Create an instance of {@link DeleteImpFileResponse }
     * 
     */
    public DeleteImpFileResponse createDeleteImpFileResponse() {
        return new DeleteImpFileResponse();
    }

    /**
     * Create an instance of {@link GetImpPdfFileResponse }
     * 
     */
    public GetImpPdfFileResponse createGetImpPdfFileResponse() {
        return new GetImpPdfFileResponse();
    }

    /**
     * Create an instance of {@link ListFERSMTempFiles }
     * 
     */
    public ListFERSMTempFiles createListFERSMTempFiles() {
        return new ListFERSMTempFiles();
    }

    /**
     * Create an instance of {@link SubmitFERSMRimborsoMonofase }
     * 
     */
    public SubmitFERSMRimborsoMonofase createSubmitFERSMRimborsoMonofase() {
        return new SubmitFERSMRimborsoMonofase();
    }

    /**
     * Create an instance of {@link PutFERSMFile }
     * 
     */
    public PutFERSMFile createPutFERSMFile() {
        return new PutFERSMFile();
    }

    /**
     * Create an instance of {@link PutSimulaImpFileResponse }
     * 
     */
    public PutSimulaImpFileResponse createPutSimulaImpFileResponse() {
        return new PutSimulaImpFileResponse();
    }

    /**
     * Create an instance of {@link ListErrImpFileResponse }
     * 
     */
    public ListErrImpFileResponse createListErrImpFileResponse() {
        return new ListErrImpFileResponse();
    }

    /**
     * Create an instance of {@link ListFERSMFilesOut }
     * 
     */
    public ListFERSMFilesOut createListFERSMFilesOut() {
        return new ListFERSMFilesOut();
    }

    /**
     * Create an instance of {@link SubmitFERSMRimborsoMonofaseResponse }
     * 
     */
    public SubmitFERSMRimborsoMonofaseResponse createSubmitFERSMRimborsoMonofaseResponse() {
        return new SubmitFERSMRimborsoMonofaseResponse();
    }

    /**
     * Create an instance of {@link ListExpTempFilesResponse }
     * 
     */
    public ListExpTempFilesResponse createListExpTempFilesResponse() {
        return new ListExpTempFilesResponse();
    }

    /**
     * Create an instance of {@link PutExpFileResponse }
     * 
     */
    public PutExpFileResponse createPutExpFileResponse() {
        return new PutExpFileResponse();
    }

    /**
     * Create an instance of {@link GetImpImpostaTemp }
     * 
     */
    public GetImpImpostaTemp createGetImpImpostaTemp() {
        return new GetImpImpostaTemp();
    }

    /**
     * Create an instance of {@link ListErrExpFileResponse }
     * 
     */
    public ListErrExpFileResponse createListErrExpFileResponse() {
        return new ListErrExpFileResponse();
    }

    /**
     * Create an instance of {@link DeleteFERSMAllegato }
     * 
     */
    public DeleteFERSMAllegato createDeleteFERSMAllegato() {
        return new DeleteFERSMAllegato();
    }

    /**
     * Create an instance of {@link GetFERSMFileInResponse }
     * 
     */
    public GetFERSMFileInResponse createGetFERSMFileInResponse() {
        return new GetFERSMFileInResponse();
    }

    /**
     * Create an instance of {@link GetFERSMRimborsoMonofase }
     * 
     */
    public GetFERSMRimborsoMonofase createGetFERSMRimborsoMonofase() {
        return new GetFERSMRimborsoMonofase();
    }

    /**
     * Create an instance of {@link ListFERSMTempFilesResponse }
     * 
     */
    public ListFERSMTempFilesResponse createListFERSMTempFilesResponse() {
        return new ListFERSMTempFilesResponse();
    }

    /**
     * Create an instance of {@link DeleteExpTempFileResponse }
     * 
     */
    public DeleteExpTempFileResponse createDeleteExpTempFileResponse() {
        return new DeleteExpTempFileResponse();
    }

    /**
     * Create an instance of {@link GetExpEsitoFileResponse }
     * 
     */
    public GetExpEsitoFileResponse createGetExpEsitoFileResponse() {
        return new GetExpEsitoFileResponse();
    }

    /**
     * Create an instance of {@link GetFERSMFileOutResponse }
     * 
     */
    public GetFERSMFileOutResponse createGetFERSMFileOutResponse() {
        return new GetFERSMFileOutResponse();
    }

    /**
     * Create an instance of {@link GetFERSMPdfFileIn }
     * 
     */
    public GetFERSMPdfFileIn createGetFERSMPdfFileIn() {
        return new GetFERSMPdfFileIn();
    }

    /**
     * Create an instance of {@link DeleteExpTempFile }
     * 
     */
    public DeleteExpTempFile createDeleteExpTempFile() {
        return new DeleteExpTempFile();
    }

    /**
     * Create an instance of {@link ListFERSMFilesOutResponse }
     * 
     */
    public ListFERSMFilesOutResponse createListFERSMFilesOutResponse() {
        return new ListFERSMFilesOutResponse();
    }

    /**
     * Create an instance of {@link DeleteFERSMAllegatoResponse }
     * 
     */
    public DeleteFERSMAllegatoResponse createDeleteFERSMAllegatoResponse() {
        return new DeleteFERSMAllegatoResponse();
    }

    /**
     * Create an instance of {@link ListImpSDIFilesResponse }
     * 
     */
    public ListImpSDIFilesResponse createListImpSDIFilesResponse() {
        return new ListImpSDIFilesResponse();
    }

    /**
     * Create an instance of {@link GetImpEsitoIntegrazioneResponse }
     * 
     */
    public GetImpEsitoIntegrazioneResponse createGetImpEsitoIntegrazioneResponse() {
        return new GetImpEsitoIntegrazioneResponse();
    }

    /**
     * Create an instance of {@link GetSimulaImpFileRicevutaSDIResponse }
     * 
     */
    public GetSimulaImpFileRicevutaSDIResponse createGetSimulaImpFileRicevutaSDIResponse() {
        return new GetSimulaImpFileRicevutaSDIResponse();
    }

    /**
     * Create an instance of {@link PutImpFileResponse }
     * 
     */
    public PutImpFileResponse createPutImpFileResponse() {
        return new PutImpFileResponse();
    }

    /**
     * Create an instance of {@link ListImpTempFiles }
     * 
     */
    public ListImpTempFiles createListImpTempFiles() {
        return new ListImpTempFiles();
    }

    /**
     * Create an instance of {@link RichiediRettificaFERSMFileInResponse }
     * 
     */
    public RichiediRettificaFERSMFileInResponse createRichiediRettificaFERSMFileInResponse() {
        return new RichiediRettificaFERSMFileInResponse();
    }

    /**
     * Create an instance of {@link ListEventsFERSMFile }
     * 
     */
    public ListEventsFERSMFile createListEventsFERSMFile() {
        return new ListEventsFERSMFile();
    }

    /**
     * Create an instance of {@link ListFERSMRimborsoMonofaseResponse }
     * 
     */
    public ListFERSMRimborsoMonofaseResponse createListFERSMRimborsoMonofaseResponse() {
        return new ListFERSMRimborsoMonofaseResponse();
    }

    /**
     * Create an instance of {@link PutFERSMAllegato }
     * 
     */
    public PutFERSMAllegato createPutFERSMAllegato() {
        return new PutFERSMAllegato();
    }

    /**
     * Create an instance of {@link Rimborso }
     * 
     */
    public Rimborso createRimborso() {
        // Rimborso has only a plain factory and no JAXBElement factory here, so no global element
        // is declared for it in this registry.
        return new Rimborso();
    }

    /**
     * Create an instance of {@link Distinta }
     * 
     */
    public Distinta createDistinta() {
        // Distinta also gets only a plain factory and no element declaration in this class.
        return new Distinta();
    }

    /**
     * Create an instance of {@link WSresponse }
     * 
     */
    public WSresponse createWSresponse() {
        // WSresponse gets only a plain factory, with no element declaration in this class.
        return new WSresponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetImpSDIFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getImpSDIFileResponse")
    public JAXBElement<GetImpSDIFileResponse> createGetImpSDIFileResponse(GetImpSDIFileResponse value) {
        // The null scope makes this a global element. It can appear as a document root, unlike the
        // scoped "stream" elements below.
        return new JAXBElement<>(_GetImpSDIFileResponse_QNAME, GetImpSDIFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpPdfRicevutaSDIResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpPdfRicevutaSDIResponse")
    public JAXBElement<GetExpPdfRicevutaSDIResponse> createGetExpPdfRicevutaSDIResponse(GetExpPdfRicevutaSDIResponse value) {
        // The QName constant, the declared type and the annotation name all have to refer to the
        // same element. Mixing constants between methods would produce an element named for a
        // different operation.
        return new JAXBElement<>(_GetExpPdfRicevutaSDIResponse_QNAME, GetExpPdfRicevutaSDIResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RejectImpSDIFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "rejectImpSDIFileResponse")
    public JAXBElement<RejectImpSDIFileResponse> createRejectImpSDIFileResponse(RejectImpSDIFileResponse value) {
        return new JAXBElement<>(_RejectImpSDIFileResponse_QNAME, RejectImpSDIFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListExpTempFiles }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listExpTempFiles")
    public JAXBElement<ListExpTempFiles> createListExpTempFiles(ListExpTempFiles value) {
        return new JAXBElement<>(_ListExpTempFiles_QNAME, ListExpTempFiles.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListFERSMFilesInResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listFERSMFilesInResponse")
    public JAXBElement<ListFERSMFilesInResponse> createListFERSMFilesInResponse(ListFERSMFilesInResponse value) {
        return new JAXBElement<>(_ListFERSMFilesInResponse_QNAME, ListFERSMFilesInResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteFERSMTempFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "deleteFERSMTempFileResponse")
    public JAXBElement<DeleteFERSMTempFileResponse> createDeleteFERSMTempFileResponse(DeleteFERSMTempFileResponse value) {
        return new JAXBElement<>(_DeleteFERSMTempFileResponse_QNAME, DeleteFERSMTempFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListImpSDIFiles }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listImpSDIFiles")
    public JAXBElement<ListImpSDIFiles> createListImpSDIFiles(ListImpSDIFiles value) {
        return new JAXBElement<>(_ListImpSDIFiles_QNAME, ListImpSDIFiles.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetImpEsitoIntegrazione }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getImpEsitoIntegrazione")
    public JAXBElement<GetImpEsitoIntegrazione> createGetImpEsitoIntegrazione(GetImpEsitoIntegrazione value) {
        return new JAXBElement<>(_GetImpEsitoIntegrazione_QNAME, GetImpEsitoIntegrazione.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListFERSMRimborsoMonofase }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listFERSMRimborsoMonofase")
    public JAXBElement<ListFERSMRimborsoMonofase> createListFERSMRimborsoMonofase(ListFERSMRimborsoMonofase value) {
        return new JAXBElement<>(_ListFERSMRimborsoMonofase_QNAME, ListFERSMRimborsoMonofase.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpPdfFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpPdfFile")
    public JAXBElement<GetExpPdfFile> createGetExpPdfFile(GetExpPdfFile value) {
        return new JAXBElement<>(_GetExpPdfFile_QNAME, GetExpPdfFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpDistinta }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpDistinta")
    public JAXBElement<GetExpDistinta> createGetExpDistinta(GetExpDistinta value) {
        return new JAXBElement<>(_GetExpDistinta_QNAME, GetExpDistinta.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMRimborsoMonofaseResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMRimborsoMonofaseResponse")
    public JAXBElement<GetFERSMRimborsoMonofaseResponse> createGetFERSMRimborsoMonofaseResponse(GetFERSMRimborsoMonofaseResponse value) {
        return new JAXBElement<>(_GetFERSMRimborsoMonofaseResponse_QNAME, GetFERSMRimborsoMonofaseResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetImpSDIFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getImpSDIFile")
    public JAXBElement<GetImpSDIFile> createGetImpSDIFile(GetImpSDIFile value) {
        return new JAXBElement<>(_GetImpSDIFile_QNAME, GetImpSDIFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMAllegatoResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMAllegatoResponse")
    public JAXBElement<GetFERSMAllegatoResponse> createGetFERSMAllegatoResponse(GetFERSMAllegatoResponse value) {
        return new JAXBElement<>(_GetFERSMAllegatoResponse_QNAME, GetFERSMAllegatoResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpRicevutaSDIResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpRicevutaSDIResponse")
    public JAXBElement<GetExpRicevutaSDIResponse> createGetExpRicevutaSDIResponse(GetExpRicevutaSDIResponse value) {
        return new JAXBElement<>(_GetExpRicevutaSDIResponse_QNAME, GetExpRicevutaSDIResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpRicevutaSDI }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpRicevutaSDI")
    public JAXBElement<GetExpRicevutaSDI> createGetExpRicevutaSDI(GetExpRicevutaSDI value) {
        return new JAXBElement<>(_GetExpRicevutaSDI_QNAME, GetExpRicevutaSDI.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpFile")
    public JAXBElement<GetExpFile> createGetExpFile(GetExpFile value) {
        return new JAXBElement<>(_GetExpFile_QNAME, GetExpFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListErrExpFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listErrExpFile")
    public JAXBElement<ListErrExpFile> createListErrExpFile(ListErrExpFile value) {
        return new JAXBElement<>(_ListErrExpFile_QNAME, ListErrExpFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpPdfFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpPdfFileResponse")
    public JAXBElement<GetExpPdfFileResponse> createGetExpPdfFileResponse(GetExpPdfFileResponse value) {
        return new JAXBElement<>(_GetExpPdfFileResponse_QNAME, GetExpPdfFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListEventsFERSMFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listEventsFERSMFileResponse")
    public JAXBElement<ListEventsFERSMFileResponse> createListEventsFERSMFileResponse(ListEventsFERSMFileResponse value) {
        return new JAXBElement<>(_ListEventsFERSMFileResponse_QNAME, ListEventsFERSMFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListFERSMAllegatoResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listFERSMAllegatoResponse")
    public JAXBElement<ListFERSMAllegatoResponse> createListFERSMAllegatoResponse(ListFERSMAllegatoResponse value) {
        return new JAXBElement<>(_ListFERSMAllegatoResponse_QNAME, ListFERSMAllegatoResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteImpFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "deleteImpFile")
    public JAXBElement<DeleteImpFile> createDeleteImpFile(DeleteImpFile value) {
        return new JAXBElement<>(_DeleteImpFile_QNAME, DeleteImpFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMPdfFileOutResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMPdfFileOutResponse")
    public JAXBElement<GetFERSMPdfFileOutResponse> createGetFERSMPdfFileOutResponse(GetFERSMPdfFileOutResponse value) {
        return new JAXBElement<>(_GetFERSMPdfFileOutResponse_QNAME, GetFERSMPdfFileOutResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListErrImpFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listErrImpFile")
    public JAXBElement<ListErrImpFile> createListErrImpFile(ListErrImpFile value) {
        return new JAXBElement<>(_ListErrImpFile_QNAME, ListErrImpFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PutImpFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "putImpFile")
    public JAXBElement<PutImpFile> createPutImpFile(PutImpFile value) {
        // This is the global wrapper for putImpFile. Its "stream" child has its own scoped
        // declaration further down.
        return new JAXBElement<>(_PutImpFile_QNAME, PutImpFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMRicevuta }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMRicevuta")
    public JAXBElement<GetFERSMRicevuta> createGetFERSMRicevuta(GetFERSMRicevuta value) {
        return new JAXBElement<>(_GetFERSMRicevuta_QNAME, GetFERSMRicevuta.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpEsitoFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpEsitoFile")
    public JAXBElement<GetExpEsitoFile> createGetExpEsitoFile(GetExpEsitoFile value) {
        return new JAXBElement<>(_GetExpEsitoFile_QNAME, GetExpEsitoFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListFERSMFilesIn }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listFERSMFilesIn")
    public JAXBElement<ListFERSMFilesIn> createListFERSMFilesIn(ListFERSMFilesIn value) {
        return new JAXBElement<>(_ListFERSMFilesIn_QNAME, ListFERSMFilesIn.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMPdfRicevuta }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMPdfRicevuta")
    public JAXBElement<GetFERSMPdfRicevuta> createGetFERSMPdfRicevuta(GetFERSMPdfRicevuta value) {
        return new JAXBElement<>(_GetFERSMPdfRicevuta_QNAME, GetFERSMPdfRicevuta.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpDistintaResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpDistintaResponse")
    public JAXBElement<GetExpDistintaResponse> createGetExpDistintaResponse(GetExpDistintaResponse value) {
        return new JAXBElement<>(_GetExpDistintaResponse_QNAME, GetExpDistintaResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PutSimulaImpFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "putSimulaImpFile")
    public JAXBElement<PutSimulaImpFile> createPutSimulaImpFile(PutSimulaImpFile value) {
        // This is the global wrapper for putSimulaImpFile. Its nested "stream" child is declared
        // separately near the end of the class with PutSimulaImpFile as its scope.
        return new JAXBElement<>(_PutSimulaImpFile_QNAME, PutSimulaImpFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PutExpFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "putExpFile")
    public JAXBElement<PutExpFile> createPutExpFile(PutExpFile value) {
        // This is the global wrapper for putExpFile. Its "stream" child is declared separately
        // with PutExpFile as its scope.
        return new JAXBElement<>(_PutExpFile_QNAME, PutExpFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMAllegato }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMAllegato")
    public JAXBElement<GetFERSMAllegato> createGetFERSMAllegato(GetFERSMAllegato value) {
        return new JAXBElement<>(_GetFERSMAllegato_QNAME, GetFERSMAllegato.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetImpImpostaTempResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getImpImpostaTempResponse")
    public JAXBElement<GetImpImpostaTempResponse> createGetImpImpostaTempResponse(GetImpImpostaTempResponse value) {
        return new JAXBElement<>(_GetImpImpostaTempResponse_QNAME, GetImpImpostaTempResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetImpDistintaResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getImpDistintaResponse")
    public JAXBElement<GetImpDistintaResponse> createGetImpDistintaResponse(GetImpDistintaResponse value) {
        return new JAXBElement<>(_GetImpDistintaResponse_QNAME, GetImpDistintaResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetSimulaImpFileRicevutaSDI }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getSimulaImpFileRicevutaSDI")
    public JAXBElement<GetSimulaImpFileRicevutaSDI> createGetSimulaImpFileRicevutaSDI(GetSimulaImpFileRicevutaSDI value) {
        return new JAXBElement<>(_GetSimulaImpFileRicevutaSDI_QNAME, GetSimulaImpFileRicevutaSDI.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMPdfRicevutaResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMPdfRicevutaResponse")
    public JAXBElement<GetFERSMPdfRicevutaResponse> createGetFERSMPdfRicevutaResponse(GetFERSMPdfRicevutaResponse value) {
        return new JAXBElement<>(_GetFERSMPdfRicevutaResponse_QNAME, GetFERSMPdfRicevutaResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMFileOut }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMFileOut")
    public JAXBElement<GetFERSMFileOut> createGetFERSMFileOut(GetFERSMFileOut value) {
        return new JAXBElement<>(_GetFERSMFileOut_QNAME, GetFERSMFileOut.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RejectImpSDIFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "rejectImpSDIFile")
    public JAXBElement<RejectImpSDIFile> createRejectImpSDIFile(RejectImpSDIFile value) {
        return new JAXBElement<>(_RejectImpSDIFile_QNAME, RejectImpSDIFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMRicevutaResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMRicevutaResponse")
    public JAXBElement<GetFERSMRicevutaResponse> createGetFERSMRicevutaResponse(GetFERSMRicevutaResponse value) {
        return new JAXBElement<>(_GetFERSMRicevutaResponse_QNAME, GetFERSMRicevutaResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMPdfFileOut }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMPdfFileOut")
    public JAXBElement<GetFERSMPdfFileOut> createGetFERSMPdfFileOut(GetFERSMPdfFileOut value) {
        return new JAXBElement<>(_GetFERSMPdfFileOut_QNAME, GetFERSMPdfFileOut.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListImpTempFilesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listImpTempFilesResponse")
    public JAXBElement<ListImpTempFilesResponse> createListImpTempFilesResponse(ListImpTempFilesResponse value) {
        return new JAXBElement<>(_ListImpTempFilesResponse_QNAME, ListImpTempFilesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteImpFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "deleteImpFileResponse")
    public JAXBElement<DeleteImpFileResponse> createDeleteImpFileResponse(DeleteImpFileResponse value) {
        return new JAXBElement<>(_DeleteImpFileResponse_QNAME, DeleteImpFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetImpPdfFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getImpPdfFileResponse")
    public JAXBElement<GetImpPdfFileResponse> createGetImpPdfFileResponse(GetImpPdfFileResponse value) {
        return new JAXBElement<>(_GetImpPdfFileResponse_QNAME, GetImpPdfFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListFERSMTempFiles }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listFERSMTempFiles")
    public JAXBElement<ListFERSMTempFiles> createListFERSMTempFiles(ListFERSMTempFiles value) {
        return new JAXBElement<>(_ListFERSMTempFiles_QNAME, ListFERSMTempFiles.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SubmitFERSMRimborsoMonofase }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "submitFERSMRimborsoMonofase")
    public JAXBElement<SubmitFERSMRimborsoMonofase> createSubmitFERSMRimborsoMonofase(SubmitFERSMRimborsoMonofase value) {
        return new JAXBElement<>(_SubmitFERSMRimborsoMonofase_QNAME, SubmitFERSMRimborsoMonofase.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PutFERSMFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "putFERSMFile")
    public JAXBElement<PutFERSMFile> createPutFERSMFile(PutFERSMFile value) {
        // This is the global wrapper for putFERSMFile. Its "stream" child is declared separately
        // with PutFERSMFile as its scope.
        return new JAXBElement<>(_PutFERSMFile_QNAME, PutFERSMFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PutSimulaImpFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "putSimulaImpFileResponse")
    public JAXBElement<PutSimulaImpFileResponse> createPutSimulaImpFileResponse(PutSimulaImpFileResponse value) {
        return new JAXBElement<>(_PutSimulaImpFileResponse_QNAME, PutSimulaImpFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListErrImpFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listErrImpFileResponse")
    public JAXBElement<ListErrImpFileResponse> createListErrImpFileResponse(ListErrImpFileResponse value) {
        return new JAXBElement<>(_ListErrImpFileResponse_QNAME, ListErrImpFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListFERSMFilesOut }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listFERSMFilesOut")
    public JAXBElement<ListFERSMFilesOut> createListFERSMFilesOut(ListFERSMFilesOut value) {
        return new JAXBElement<>(_ListFERSMFilesOut_QNAME, ListFERSMFilesOut.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SubmitFERSMRimborsoMonofaseResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "submitFERSMRimborsoMonofaseResponse")
    public JAXBElement<SubmitFERSMRimborsoMonofaseResponse> createSubmitFERSMRimborsoMonofaseResponse(SubmitFERSMRimborsoMonofaseResponse value) {
        return new JAXBElement<>(_SubmitFERSMRimborsoMonofaseResponse_QNAME, SubmitFERSMRimborsoMonofaseResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMPdfFileInResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMPdfFileInResponse")
    public JAXBElement<GetFERSMPdfFileInResponse> createGetFERSMPdfFileInResponse(GetFERSMPdfFileInResponse value) {
        return new JAXBElement<>(_GetFERSMPdfFileInResponse_QNAME, GetFERSMPdfFileInResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMFileIn }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMFileIn")
    public JAXBElement<GetFERSMFileIn> createGetFERSMFileIn(GetFERSMFileIn value) {
        return new JAXBElement<>(_GetFERSMFileIn_QNAME, GetFERSMFileIn.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetImpPdfFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getImpPdfFile")
    public JAXBElement<GetImpPdfFile> createGetImpPdfFile(GetImpPdfFile value) {
        return new JAXBElement<>(_GetImpPdfFile_QNAME, GetImpPdfFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetImpDistinta }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getImpDistinta")
    public JAXBElement<GetImpDistinta> createGetImpDistinta(GetImpDistinta value) {
        return new JAXBElement<>(_GetImpDistinta_QNAME, GetImpDistinta.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PutFERSMAllegatoResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "putFERSMAllegatoResponse")
    public JAXBElement<PutFERSMAllegatoResponse> createPutFERSMAllegatoResponse(PutFERSMAllegatoResponse value) {
        return new JAXBElement<>(_PutFERSMAllegatoResponse_QNAME, PutFERSMAllegatoResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RichiediRettificaFERSMFileIn }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "richiediRettificaFERSMFileIn")
    public JAXBElement<RichiediRettificaFERSMFileIn> createRichiediRettificaFERSMFileIn(RichiediRettificaFERSMFileIn value) {
        return new JAXBElement<>(_RichiediRettificaFERSMFileIn_QNAME, RichiediRettificaFERSMFileIn.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpPdfRicevutaSDI }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpPdfRicevutaSDI")
    public JAXBElement<GetExpPdfRicevutaSDI> createGetExpPdfRicevutaSDI(GetExpPdfRicevutaSDI value) {
        return new JAXBElement<>(_GetExpPdfRicevutaSDI_QNAME, GetExpPdfRicevutaSDI.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListFERSMAllegato }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listFERSMAllegato")
    public JAXBElement<ListFERSMAllegato> createListFERSMAllegato(ListFERSMAllegato value) {
        return new JAXBElement<>(_ListFERSMAllegato_QNAME, ListFERSMAllegato.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PutFERSMFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "putFERSMFileResponse")
    public JAXBElement<PutFERSMFileResponse> createPutFERSMFileResponse(PutFERSMFileResponse value) {
        return new JAXBElement<>(_PutFERSMFileResponse_QNAME, PutFERSMFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpFileResponse")
    public JAXBElement<GetExpFileResponse> createGetExpFileResponse(GetExpFileResponse value) {
        return new JAXBElement<>(_GetExpFileResponse_QNAME, GetExpFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteFERSMTempFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "deleteFERSMTempFile")
    public JAXBElement<DeleteFERSMTempFile> createDeleteFERSMTempFile(DeleteFERSMTempFile value) {
        return new JAXBElement<>(_DeleteFERSMTempFile_QNAME, DeleteFERSMTempFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteExpTempFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "deleteExpTempFile")
    public JAXBElement<DeleteExpTempFile> createDeleteExpTempFile(DeleteExpTempFile value) {
        return new JAXBElement<>(_DeleteExpTempFile_QNAME, DeleteExpTempFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListFERSMFilesOutResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listFERSMFilesOutResponse")
    public JAXBElement<ListFERSMFilesOutResponse> createListFERSMFilesOutResponse(ListFERSMFilesOutResponse value) {
        return new JAXBElement<>(_ListFERSMFilesOutResponse_QNAME, ListFERSMFilesOutResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMFileOutResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMFileOutResponse")
    public JAXBElement<GetFERSMFileOutResponse> createGetFERSMFileOutResponse(GetFERSMFileOutResponse value) {
        return new JAXBElement<>(_GetFERSMFileOutResponse_QNAME, GetFERSMFileOutResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMPdfFileIn }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMPdfFileIn")
    public JAXBElement<GetFERSMPdfFileIn> createGetFERSMPdfFileIn(GetFERSMPdfFileIn value) {
        return new JAXBElement<>(_GetFERSMPdfFileIn_QNAME, GetFERSMPdfFileIn.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetImpEsitoIntegrazioneResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getImpEsitoIntegrazioneResponse")
    public JAXBElement<GetImpEsitoIntegrazioneResponse> createGetImpEsitoIntegrazioneResponse(GetImpEsitoIntegrazioneResponse value) {
        // Request and response wrappers each get their own QName. A "Response" suffix in the
        // element name has to be matched exactly by the constant.
        return new JAXBElement<>(_GetImpEsitoIntegrazioneResponse_QNAME, GetImpEsitoIntegrazioneResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteFERSMAllegatoResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "deleteFERSMAllegatoResponse")
    public JAXBElement<DeleteFERSMAllegatoResponse> createDeleteFERSMAllegatoResponse(DeleteFERSMAllegatoResponse value) {
        return new JAXBElement<>(_DeleteFERSMAllegatoResponse_QNAME, DeleteFERSMAllegatoResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListImpSDIFilesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listImpSDIFilesResponse")
    public JAXBElement<ListImpSDIFilesResponse> createListImpSDIFilesResponse(ListImpSDIFilesResponse value) {
        return new JAXBElement<>(_ListImpSDIFilesResponse_QNAME, ListImpSDIFilesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetSimulaImpFileRicevutaSDIResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getSimulaImpFileRicevutaSDIResponse")
    public JAXBElement<GetSimulaImpFileRicevutaSDIResponse> createGetSimulaImpFileRicevutaSDIResponse(GetSimulaImpFileRicevutaSDIResponse value) {
        return new JAXBElement<>(_GetSimulaImpFileRicevutaSDIResponse_QNAME, GetSimulaImpFileRicevutaSDIResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PutImpFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "putImpFileResponse")
    public JAXBElement<PutImpFileResponse> createPutImpFileResponse(PutImpFileResponse value) {
        return new JAXBElement<>(_PutImpFileResponse_QNAME, PutImpFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListEventsFERSMFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listEventsFERSMFile")
    public JAXBElement<ListEventsFERSMFile> createListEventsFERSMFile(ListEventsFERSMFile value) {
        return new JAXBElement<>(_ListEventsFERSMFile_QNAME, ListEventsFERSMFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListFERSMRimborsoMonofaseResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listFERSMRimborsoMonofaseResponse")
    public JAXBElement<ListFERSMRimborsoMonofaseResponse> createListFERSMRimborsoMonofaseResponse(ListFERSMRimborsoMonofaseResponse value) {
        return new JAXBElement<>(_ListFERSMRimborsoMonofaseResponse_QNAME, ListFERSMRimborsoMonofaseResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PutFERSMAllegato }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "putFERSMAllegato")
    public JAXBElement<PutFERSMAllegato> createPutFERSMAllegato(PutFERSMAllegato value) {
        // This is the global wrapper for putFERSMAllegato. Its "stream" child is declared
        // separately with PutFERSMAllegato as its scope.
        return new JAXBElement<>(_PutFERSMAllegato_QNAME, PutFERSMAllegato.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListImpTempFiles }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listImpTempFiles")
    public JAXBElement<ListImpTempFiles> createListImpTempFiles(ListImpTempFiles value) {
        return new JAXBElement<>(_ListImpTempFiles_QNAME, ListImpTempFiles.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RichiediRettificaFERSMFileInResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "richiediRettificaFERSMFileInResponse")
    public JAXBElement<RichiediRettificaFERSMFileInResponse> createRichiediRettificaFERSMFileInResponse(RichiediRettificaFERSMFileInResponse value) {
        return new JAXBElement<>(_RichiediRettificaFERSMFileInResponse_QNAME, RichiediRettificaFERSMFileInResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListExpTempFilesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listExpTempFilesResponse")
    public JAXBElement<ListExpTempFilesResponse> createListExpTempFilesResponse(ListExpTempFilesResponse value) {
        return new JAXBElement<>(_ListExpTempFilesResponse_QNAME, ListExpTempFilesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PutExpFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "putExpFileResponse")
    public JAXBElement<PutExpFileResponse> createPutExpFileResponse(PutExpFileResponse value) {
        return new JAXBElement<>(_PutExpFileResponse_QNAME, PutExpFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetImpImpostaTemp }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getImpImpostaTemp")
    public JAXBElement<GetImpImpostaTemp> createGetImpImpostaTemp(GetImpImpostaTemp value) {
        return new JAXBElement<>(_GetImpImpostaTemp_QNAME, GetImpImpostaTemp.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListErrExpFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listErrExpFileResponse")
    public JAXBElement<ListErrExpFileResponse> createListErrExpFileResponse(ListErrExpFileResponse value) {
        return new JAXBElement<>(_ListErrExpFileResponse_QNAME, ListErrExpFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteFERSMAllegato }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "deleteFERSMAllegato")
    public JAXBElement<DeleteFERSMAllegato> createDeleteFERSMAllegato(DeleteFERSMAllegato value) {
        return new JAXBElement<>(_DeleteFERSMAllegato_QNAME, DeleteFERSMAllegato.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMFileInResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMFileInResponse")
    public JAXBElement<GetFERSMFileInResponse> createGetFERSMFileInResponse(GetFERSMFileInResponse value) {
        return new JAXBElement<>(_GetFERSMFileInResponse_QNAME, GetFERSMFileInResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFERSMRimborsoMonofase }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getFERSMRimborsoMonofase")
    public JAXBElement<GetFERSMRimborsoMonofase> createGetFERSMRimborsoMonofase(GetFERSMRimborsoMonofase value) {
        return new JAXBElement<>(_GetFERSMRimborsoMonofase_QNAME, GetFERSMRimborsoMonofase.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListFERSMTempFilesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "listFERSMTempFilesResponse")
    public JAXBElement<ListFERSMTempFilesResponse> createListFERSMTempFilesResponse(ListFERSMTempFilesResponse value) {
        return new JAXBElement<>(_ListFERSMTempFilesResponse_QNAME, ListFERSMTempFilesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteExpTempFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "deleteExpTempFileResponse")
    public JAXBElement<DeleteExpTempFileResponse> createDeleteExpTempFileResponse(DeleteExpTempFileResponse value) {
        return new JAXBElement<>(_DeleteExpTempFileResponse_QNAME, DeleteExpTempFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetExpEsitoFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://api.tribfews.ciscoop.sm/", name = "getExpEsitoFileResponse")
    public JAXBElement<GetExpEsitoFileResponse> createGetExpEsitoFileResponse(GetExpEsitoFileResponse value) {
        // This is the last global element declaration. Any operation added later needs a QName
        // constant, a plain factory and an annotated factory like the ones above.
        return new JAXBElement<>(_GetExpEsitoFileResponse_QNAME, GetExpEsitoFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "stream", scope = PutSimulaImpFile.class)
    public JAXBElement<byte[]> createPutSimulaImpFileStream(byte[] value) {
        // Passing PutSimulaImpFile.class as the scope limits this "stream" declaration to content
        // inside that wrapper. The other four stream factories can then reuse the same name and
        // QName without the declarations clashing.
        return new JAXBElement<>(_PutSimulaImpFileStream_QNAME, byte[].class, PutSimulaImpFile.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "stream", scope = PutFERSMAllegato.class)
    public JAXBElement<byte[]> createPutFERSMAllegatoStream(byte[] value) {
        // This uses the same "stream" QName as the PutSimulaImpFile factory and differs from it
        // only by scope. The scope class must match the one in the annotation above, or the
        // element is resolved against the wrong wrapper.
        return new JAXBElement<>(_PutSimulaImpFileStream_QNAME, byte[].class, PutFERSMAllegato.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "stream", scope = PutExpFile.class)
    public JAXBElement<byte[]> createPutExpFileStream(byte[] value) {
        // This is the "stream" element scoped to PutExpFile. The value is carried as byte[], which
        // JAXB maps to base64 binary content by default.
        return new JAXBElement<>(_PutSimulaImpFileStream_QNAME, byte[].class, PutExpFile.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "stream", scope = PutFERSMFile.class)
    public JAXBElement<byte[]> createPutFERSMFileStream(byte[] value) {
        // This is the "stream" element scoped to PutFERSMFile. It shares its QName with the other
        // stream factories, so only the scope argument tells them apart.
        return new JAXBElement<>(_PutSimulaImpFileStream_QNAME, byte[].class, PutFERSMFile.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "stream", scope = PutImpFile.class)
    public JAXBElement<byte[]> createPutImpFileStream(byte[] value) {
        // This is the "stream" element scoped to PutImpFile. The scope here and in the
        // @XmlElementDecl above must stay the same class.
        return new JAXBElement<>(_PutSimulaImpFileStream_QNAME, byte[].class, PutImpFile.class, value);
    }

}

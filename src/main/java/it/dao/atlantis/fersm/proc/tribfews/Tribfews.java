/*
 * Declares the SOAP contract that a JAX-WS client proxy or endpoint uses for the remote tribfews
 * port type, with one operation per method and no state of its own. Every operation takes a token
 * string and an Integer codoe first, then its own arguments, and returns a single WSresponse.
 * Calls use the wrapped style. The runtime packs the arguments into the request bean named by each
 * RequestWrapper and sends it under the matching WS-Addressing action. It then reads the response
 * bean named by ResponseWrapper back into a WSresponse. Any required order between calls lies with
 * the service, since nothing here enforces one.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The WebService annotation sets the namespace of the port type and of every wrapper element, and
 * names the port type tribfews. Each Action value below is that namespace, then tribfews, then the
 * operation name with Request or Response appended, so changing either attribute leaves those
 * strings out of step. XmlSeeAlso adds ObjectFactory to the JAXB context, which is how the wrapper
 * beans become known to the marshaller even though no method signature names them.
 */
@WebService(targetNamespace = "http://api.tribfews.ciscoop.sm/", name = "tribfews")
@XmlSeeAlso({ObjectFactory.class})
public interface Tribfews {

    // No operation here declares a checked exception, so a SOAP fault from the service reaches the
    // caller as an unchecked SOAPFaultException, a kind of WebServiceException, and not as a
    // WSresponse. Code that only inspects the returned object never sees those failures. Each
    // WebParam sets an empty targetNamespace, so the token, codoe and filename elements are
    // unqualified inside the getExpPdfFile wrapper element, which does carry the service
    // namespace.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getExpPdfFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpPdfFile")
    @ResponseWrapper(localName = "getExpPdfFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpPdfFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getExpPdfFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getExpPdfFileResponse")
    public WSresponse getExpPdfFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Selects by a pair of XMLGregorianCalendar bounds, dataricezmin and dataricezmax, instead of
    // a filename. Either bound may be passed as null from Java, and nothing in the signature makes
    // the lower bound come before the upper. An XMLGregorianCalendar takes its lexical form from
    // the fields that are set. A value holding only year, month and day is therefore written with
    // no time or zone part, and a zone set on one bound but not the other makes the two differ in
    // form.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listFERSMFilesIn", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListFERSMFilesIn")
    @ResponseWrapper(localName = "listFERSMFilesInResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListFERSMFilesInResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listFERSMFilesInRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listFERSMFilesInResponse")
    public WSresponse listFERSMFilesIn(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "dataricezmin", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar dataricezmin,
        @WebParam(name = "dataricezmax", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar dataricezmax
    );

    // Names its target by numfatt, dtfattura, tpambitoallegato and filenameallegato rather than by
    // a single filename. Here tpambitoallegato is a primitive int, so it is always sent and can
    // never be absent. listFERSMAllegato declares the same parameter as a nullable Integer. Code
    // that passes one variable to both must unbox it for this call, and unboxing throws
    // NullPointerException when that Integer is null.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getFERSMAllegato", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMAllegato")
    @ResponseWrapper(localName = "getFERSMAllegatoResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMAllegatoResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMAllegatoRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMAllegatoResponse")
    public WSresponse getFERSMAllegato(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "numfatt", targetNamespace = "")
        java.lang.String numfatt,
        @WebParam(name = "dtfattura", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar dtfattura,
        @WebParam(name = "tpambitoallegato", targetNamespace = "")
        int tpambitoallegato,
        @WebParam(name = "filenameallegato", targetNamespace = "")
        java.lang.String filenameallegato
    );

    // WebMethod sets no operationName, so JAX-WS takes the operation name from the Java method
    // name. Renaming this method therefore changes the name on the wire unless the wrapper
    // localName, the Action strings and the service agree with the new name. The GetFERSMFileOut
    // and GetFERSMFileOutResponse beans carry the arguments and the result between the proxy and
    // the message.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getFERSMFileOut", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMFileOut")
    @ResponseWrapper(localName = "getFERSMFileOutResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMFileOutResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMFileOutRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMFileOutResponse")
    public WSresponse getFERSMFileOut(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Carries only token and codoe, the two leading parameters shared by every operation here, so
    // its ListExpTempFiles wrapper has nothing else to fill. Both are reference types and can be
    // passed as null. Whether a null element is then left out or marked nil depends on how that
    // wrapper bean maps its fields.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listExpTempFiles", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListExpTempFiles")
    @ResponseWrapper(localName = "listExpTempFilesResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListExpTempFilesResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listExpTempFilesRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listExpTempFilesResponse")
    public WSresponse listExpTempFiles(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe
    );

    // Its name starts with list, yet like listErrImpFile and listEventsFERSMFile it narrows the
    // request with a filename. The other list operations use dates, numbers, numfatt or no filter
    // beyond token and codoe. The single WSresponse return type does not show whether one entry or
    // many come back.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listErrExpFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListErrExpFile")
    @ResponseWrapper(localName = "listErrExpFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListErrExpFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listErrExpFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listErrExpFileResponse")
    public WSresponse listErrExpFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // The Action annotation gives the WS-Addressing action for the request and for the reply.
    // Adding an operation by copying this block means changing every occurrence of the operation
    // name together: the method name, both wrapper localName and className values, and both Action
    // strings. Any one left behind pairs the new method with another operation's beans or action.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getExpEsitoFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpEsitoFile")
    @ResponseWrapper(localName = "getExpEsitoFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpEsitoFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getExpEsitoFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getExpEsitoFileResponse")
    public WSresponse getExpEsitoFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // WebResult sets no name, so the answer element takes the default name return, and its empty
    // targetNamespace leaves it unqualified. The GetFERSMRicevutaResponse bean holds that element,
    // and the proxy returns only its WSresponse content to the caller.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getFERSMRicevuta", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMRicevuta")
    @ResponseWrapper(localName = "getFERSMRicevutaResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMRicevutaResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMRicevutaRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMRicevutaResponse")
    public WSresponse getFERSMRicevuta(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // all is a primitive int, so the caller must always supply a number and cannot pass null to
    // mean not given. dataacq is an XMLGregorianCalendar and may be null. The signature sets no
    // rule linking the two arguments, so what a given combination selects is decided by the
    // service.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listImpSDIFiles", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListImpSDIFiles")
    @ResponseWrapper(localName = "listImpSDIFilesResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListImpSDIFilesResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listImpSDIFilesRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listImpSDIFilesResponse")
    public WSresponse listImpSDIFiles(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "all", targetNamespace = "")
        int all,
        @WebParam(name = "dataacq", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar dataacq
    );

    // Sends the content in stream, a byte array that JAXB maps to base64Binary by default, so the
    // encoded text has 4 × ceil(n / 3) characters. For example, 3,000 bytes become 4,000
    // characters, and 10 bytes become 16 with padding. The other arguments match getFERSMAllegato
    // and deleteFERSMAllegato, including the primitive int tpambitoallegato, so one set of values
    // can be passed to all three.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "putFERSMAllegato", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.PutFERSMAllegato")
    @ResponseWrapper(localName = "putFERSMAllegatoResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.PutFERSMAllegatoResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/putFERSMAllegatoRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/putFERSMAllegatoResponse")
    public WSresponse putFERSMAllegato(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "numfatt", targetNamespace = "")
        java.lang.String numfatt,
        @WebParam(name = "dtfattura", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar dtfattura,
        @WebParam(name = "tpambitoallegato", targetNamespace = "")
        int tpambitoallegato,
        @WebParam(name = "filenameallegato", targetNamespace = "")
        java.lang.String filenameallegato,
        @WebParam(name = "stream", targetNamespace = "")
        byte[] stream
    );

    // Shares the token, codoe, filename signature with twenty other operations in this interface,
    // so the compiler cannot catch a call to the wrong one. Only the method chosen, and with it
    // the wrapper beans and the action, tells them apart in the message.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getImpSDIFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetImpSDIFile")
    @ResponseWrapper(localName = "getImpSDIFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetImpSDIFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getImpSDIFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getImpSDIFileResponse")
    public WSresponse getImpSDIFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // One of four uploads with the same token, codoe, filename and stream signature, alongside
    // putExpFile, putFERSMFile and putImpFile. A null stream and a zero-length array are different
    // Java values. The zero-length array marshals to an element with empty base64 content, while a
    // null is left out or marked nil, as the PutSimulaImpFile bean decides.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "putSimulaImpFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.PutSimulaImpFile")
    @ResponseWrapper(localName = "putSimulaImpFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.PutSimulaImpFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/putSimulaImpFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/putSimulaImpFileResponse")
    public WSresponse putSimulaImpFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename,
        @WebParam(name = "stream", targetNamespace = "")
        byte[] stream
    );

    // Takes the same first three arguments as getExpFile and adds stream. The signature does not
    // tie filename to anything inside the bytes, so agreement between the two is up to the caller
    // and the service.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "putExpFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.PutExpFile")
    @ResponseWrapper(localName = "putExpFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.PutExpFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/putExpFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/putExpFileResponse")
    public WSresponse putExpFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename,
        @WebParam(name = "stream", targetNamespace = "")
        byte[] stream
    );

    // The method returns a WSresponse directly rather than a Future or Response handle, so the
    // call is synchronous. The proxy has finished marshalling stream before it returns, and the
    // caller may then reuse or clear the array.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "putFERSMFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.PutFERSMFile")
    @ResponseWrapper(localName = "putFERSMFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.PutFERSMFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/putFERSMFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/putFERSMFileResponse")
    public WSresponse putFERSMFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename,
        @WebParam(name = "stream", targetNamespace = "")
        byte[] stream
    );

    // An empty filename and a null one are sent differently. The empty string is written as a
    // present element with no text, while null is left out or marked nil by the
    // GetImpEsitoIntegrazione bean. Code that uses one to mean the other can therefore get
    // different answers.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getImpEsitoIntegrazione", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetImpEsitoIntegrazione")
    @ResponseWrapper(localName = "getImpEsitoIntegrazioneResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetImpEsitoIntegrazioneResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getImpEsitoIntegrazioneRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getImpEsitoIntegrazioneResponse")
    public WSresponse getImpEsitoIntegrazione(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Of the operations that take nothing beyond token and codoe, this is the only one whose name
    // does not start with list. The others are listExpTempFiles, listImpTempFiles and
    // listFERSMTempFiles.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getImpImpostaTemp", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetImpImpostaTemp")
    @ResponseWrapper(localName = "getImpImpostaTempResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetImpImpostaTempResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getImpImpostaTempRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getImpImpostaTempResponse")
    public WSresponse getImpImpostaTemp(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe
    );

    // The className strings, not imports, tie this method to GetExpRicevutaSDI and
    // GetExpRicevutaSDIResponse, and the compiler never checks them. A package move or rename that
    // compiles cleanly can still leave these strings pointing at the old names.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getExpRicevutaSDI", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpRicevutaSDI")
    @ResponseWrapper(localName = "getExpRicevutaSDIResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpRicevutaSDIResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getExpRicevutaSDIRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getExpRicevutaSDIResponse")
    public WSresponse getExpRicevutaSDI(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // One of three delete operations addressed by filename alone, with deleteImpFile and
    // deleteFERSMTempFile. deleteFERSMAllegato instead uses numfatt, dtfattura, tpambitoallegato
    // and filenameallegato. There is no void form, so the outcome must be read from the WSresponse
    // or from a thrown fault.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "deleteExpTempFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.DeleteExpTempFile")
    @ResponseWrapper(localName = "deleteExpTempFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.DeleteExpTempFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/deleteExpTempFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/deleteExpTempFileResponse")
    public WSresponse deleteExpTempFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Adds a free-text reason after filename. This and richiediRettificaFERSMFileIn are the only
    // operations with a reason argument. The XML writer escapes markup characters in strings, so a
    // reason containing a less-than or ampersand character arrives as plain text and does not
    // break the message.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "rejectImpSDIFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.RejectImpSDIFile")
    @ResponseWrapper(localName = "rejectImpSDIFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.RejectImpSDIFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/rejectImpSDIFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/rejectImpSDIFileResponse")
    public WSresponse rejectImpSDIFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename,
        @WebParam(name = "reason", targetNamespace = "")
        java.lang.String reason
    );

    // Has the same signature as getExpPdfFile, with Imp in place of Exp in the name. Swapping one
    // call for the other therefore compiles without complaint and changes only the operation sent.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getImpPdfFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetImpPdfFile")
    @ResponseWrapper(localName = "getImpPdfFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetImpPdfFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getImpPdfFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getImpPdfFileResponse")
    public WSresponse getImpPdfFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // The only operation with a partiva argument. getExpDistinta takes the same numfatt and
    // dtfattura but stops there, so code that switches between the two must add or drop this last
    // string.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getImpDistinta", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetImpDistinta")
    @ResponseWrapper(localName = "getImpDistintaResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetImpDistintaResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getImpDistintaRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getImpDistintaResponse")
    public WSresponse getImpDistinta(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "numfatt", targetNamespace = "")
        java.lang.String numfatt,
        @WebParam(name = "dtfattura", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar dtfattura,
        @WebParam(name = "partiva", targetNamespace = "")
        java.lang.String partiva
    );

    // In wrapped style each WebParam name becomes the name of a child element of the GetExpFile
    // wrapper and must match a property of that bean. Renaming one, such as filename, changes the
    // element written to the message.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getExpFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpFile")
    @ResponseWrapper(localName = "getExpFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getExpFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getExpFileResponse")
    public WSresponse getExpFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Takes filename like deleteExpTempFile and deleteFERSMTempFile. As with every method here, a
    // codoe passed as an int literal is autoboxed to Integer, so only a null Integer variable can
    // send an absent value.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "deleteImpFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.DeleteImpFile")
    @ResponseWrapper(localName = "deleteImpFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.DeleteImpFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/deleteImpFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/deleteImpFileResponse")
    public WSresponse deleteImpFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Takes numfatt and dtfattura after token and codoe, the same parameter list as
    // getFERSMRimborsoMonofase, so the compiler cannot tell a call to one from a call to the
    // other. dtfattura may be null, and when set its lexical form follows whichever
    // XMLGregorianCalendar fields the caller filled.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getExpDistinta", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpDistinta")
    @ResponseWrapper(localName = "getExpDistintaResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpDistintaResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getExpDistintaRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getExpDistintaResponse")
    public WSresponse getExpDistinta(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "numfatt", targetNamespace = "")
        java.lang.String numfatt,
        @WebParam(name = "dtfattura", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar dtfattura
    );

    // Of the operations whose names end in FileIn or FilesIn, listFERSMFilesIn selects by date
    // bounds while this one, like getFERSMPdfFileIn and richiediRettificaFERSMFileIn, selects by
    // filename. Its signature is the same as getFERSMFileOut's, and only the method name separates
    // the two on the wire.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getFERSMFileIn", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMFileIn")
    @ResponseWrapper(localName = "getFERSMFileInResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMFileInResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMFileInRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMFileInResponse")
    public WSresponse getFERSMFileIn(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Another call with only token and codoe, so its ListImpTempFiles wrapper carries exactly
    // those two elements. A null codoe here cannot be told apart from an absent one by anything in
    // this signature.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listImpTempFiles", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListImpTempFiles")
    @ResponseWrapper(localName = "listImpTempFilesResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListImpTempFilesResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listImpTempFilesRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listImpTempFilesResponse")
    public WSresponse listImpTempFiles(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe
    );

    // Takes a filename despite the list prefix, matching listErrExpFile in every argument. The two
    // differ only in operation name, wrapper beans and action.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listErrImpFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListErrImpFile")
    @ResponseWrapper(localName = "listErrImpFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListErrImpFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listErrImpFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listErrImpFileResponse")
    public WSresponse listErrImpFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Differs from putSimulaImpFile only in operation name, wrapper beans and action. The choice
    // between the two uploads is made solely by which method is called, and the same byte array
    // can be passed to either.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "putImpFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.PutImpFile")
    @ResponseWrapper(localName = "putImpFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.PutImpFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/putImpFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/putImpFileResponse")
    public WSresponse putImpFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename,
        @WebParam(name = "stream", targetNamespace = "")
        byte[] stream
    );

    // Takes numfatt and dtfattura and, unlike getFERSMAllegato, no tpambitoallegato or filename. A
    // null dtfattura is allowed by the XMLGregorianCalendar type, and the signature leaves to the
    // service whether one is required.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getFERSMRimborsoMonofase", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMRimborsoMonofase")
    @ResponseWrapper(localName = "getFERSMRimborsoMonofaseResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMRimborsoMonofaseResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMRimborsoMonofaseRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMRimborsoMonofaseResponse")
    public WSresponse getFERSMRimborsoMonofase(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "numfatt", targetNamespace = "")
        java.lang.String numfatt,
        @WebParam(name = "dtfattura", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar dtfattura
    );

    // Same token, codoe, filename form as getFERSMRicevuta, with its own wrapper beans and action.
    // A response bean that fails to unmarshal into WSresponse surfaces as a WebServiceException
    // from the proxy, not as a null return.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getFERSMPdfRicevuta", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMPdfRicevuta")
    @ResponseWrapper(localName = "getFERSMPdfRicevutaResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMPdfRicevutaResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMPdfRicevutaRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMPdfRicevutaResponse")
    public WSresponse getFERSMPdfRicevuta(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // The third operation limited to token and codoe. All three share the ObjectFactory registered
    // through XmlSeeAlso to create their wrapper beans.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listFERSMTempFiles", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListFERSMTempFiles")
    @ResponseWrapper(localName = "listFERSMTempFilesResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListFERSMTempFilesResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listFERSMTempFilesRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listFERSMTempFilesResponse")
    public WSresponse listFERSMTempFiles(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe
    );

    // Mirrors listFERSMFilesIn with datatrasmmin and datatrasmmax in place of the dataricez
    // bounds. The same points apply: either bound may be null, the order of the pair is not
    // checked here, and each bound's form follows the fields set on it.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listFERSMFilesOut", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListFERSMFilesOut")
    @ResponseWrapper(localName = "listFERSMFilesOutResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListFERSMFilesOutResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listFERSMFilesOutRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listFERSMFilesOutResponse")
    public WSresponse listFERSMFilesOut(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "datatrasmmin", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar datatrasmmin,
        @WebParam(name = "datatrasmmax", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar datatrasmmax
    );

    // Takes only a filename after token and codoe. This is the delete counterpart by name of
    // listFERSMTempFiles, which returns no filename argument shape of its own, only the common
    // WSresponse.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "deleteFERSMTempFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.DeleteFERSMTempFile")
    @ResponseWrapper(localName = "deleteFERSMTempFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.DeleteFERSMTempFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/deleteFERSMTempFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/deleteFERSMTempFileResponse")
    public WSresponse deleteFERSMTempFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Has the same signature and return type as getFERSMPdfFileIn, so a caller can switch between
    // the Out and In forms by method alone. Nothing in the arguments says which direction a
    // filename belongs to.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getFERSMPdfFileOut", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMPdfFileOut")
    @ResponseWrapper(localName = "getFERSMPdfFileOutResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMPdfFileOutResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMPdfFileOutRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMPdfFileOutResponse")
    public WSresponse getFERSMPdfFileOut(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Uses the filename form, while putSimulaImpFile, the other call with Simula in its name, also
    // sends a stream. The signatures do not say that the filename from one must be given to the
    // other.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSimulaImpFileRicevutaSDI", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetSimulaImpFileRicevutaSDI")
    @ResponseWrapper(localName = "getSimulaImpFileRicevutaSDIResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetSimulaImpFileRicevutaSDIResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getSimulaImpFileRicevutaSDIRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getSimulaImpFileRicevutaSDIResponse")
    public WSresponse getSimulaImpFileRicevutaSDI(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Its request and reply actions follow the same pattern as every other operation, ending in
    // getExpPdfRicevutaSDIRequest and getExpPdfRicevutaSDIResponse. A client with WS-Addressing on
    // sends the first, and the reply is expected to carry the second.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getExpPdfRicevutaSDI", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpPdfRicevutaSDI")
    @ResponseWrapper(localName = "getExpPdfRicevutaSDIResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetExpPdfRicevutaSDIResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getExpPdfRicevutaSDIRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getExpPdfRicevutaSDIResponse")
    public WSresponse getExpPdfRicevutaSDI(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Combines a primitive int filtro, which is always sent, with two nullable
    // XMLGregorianCalendar bounds, datamin and datamax. The signature fixes no relation between
    // filtro and the dates, nor any order for the bounds.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listFERSMRimborsoMonofase", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListFERSMRimborsoMonofase")
    @ResponseWrapper(localName = "listFERSMRimborsoMonofaseResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListFERSMRimborsoMonofaseResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listFERSMRimborsoMonofaseRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listFERSMRimborsoMonofaseResponse")
    public WSresponse listFERSMRimborsoMonofase(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filtro", targetNamespace = "")
        int filtro,
        @WebParam(name = "datamin", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar datamin,
        @WebParam(name = "datamax", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar datamax
    );

    // Takes a filename like the single-file fetches, though its name starts with list. The
    // WSresponse return type alone does not show how many entries a reply holds.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listEventsFERSMFile", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListEventsFERSMFile")
    @ResponseWrapper(localName = "listEventsFERSMFileResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListEventsFERSMFileResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listEventsFERSMFileRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listEventsFERSMFileResponse")
    public WSresponse listEventsFERSMFile(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // annorimborso and numerorimborso are boxed Integer values and may be null. impanalitica is a
    // BigDecimal, which JAXB writes in plain decimal notation and never with an exponent, keeping
    // its scale. For example, new BigDecimal("12.50") is sent as 12.50 and new BigDecimal("1E+3")
    // as 1000, with no rounding of the kind a double would bring.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "submitFERSMRimborsoMonofase", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.SubmitFERSMRimborsoMonofase")
    @ResponseWrapper(localName = "submitFERSMRimborsoMonofaseResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.SubmitFERSMRimborsoMonofaseResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/submitFERSMRimborsoMonofaseRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/submitFERSMRimborsoMonofaseResponse")
    public WSresponse submitFERSMRimborsoMonofase(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "annorimborso", targetNamespace = "")
        java.lang.Integer annorimborso,
        @WebParam(name = "numerorimborso", targetNamespace = "")
        java.lang.Integer numerorimborso,
        @WebParam(name = "impanalitica", targetNamespace = "")
        java.math.BigDecimal impanalitica
    );

    // Here tpambitoallegato is a nullable Integer, unlike the primitive int in getFERSMAllegato,
    // putFERSMAllegato and deleteFERSMAllegato. This is the only one of the four where the caller
    // can leave that value unset by passing null.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listFERSMAllegato", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListFERSMAllegato")
    @ResponseWrapper(localName = "listFERSMAllegatoResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.ListFERSMAllegatoResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/listFERSMAllegatoRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/listFERSMAllegatoResponse")
    public WSresponse listFERSMAllegato(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "numfatt", targetNamespace = "")
        java.lang.String numfatt,
        @WebParam(name = "dtfattura", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar dtfattura,
        @WebParam(name = "tpambitoallegato", targetNamespace = "")
        java.lang.Integer tpambitoallegato
    );

    // Takes the same six arguments as getFERSMAllegato, in the same order and with the same
    // primitive int tpambitoallegato. A call written for one compiles unchanged against the other,
    // and only the method name decides which operation is sent.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "deleteFERSMAllegato", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.DeleteFERSMAllegato")
    @ResponseWrapper(localName = "deleteFERSMAllegatoResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.DeleteFERSMAllegatoResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/deleteFERSMAllegatoRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/deleteFERSMAllegatoResponse")
    public WSresponse deleteFERSMAllegato(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "numfatt", targetNamespace = "")
        java.lang.String numfatt,
        @WebParam(name = "dtfattura", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar dtfattura,
        @WebParam(name = "tpambitoallegato", targetNamespace = "")
        int tpambitoallegato,
        @WebParam(name = "filenameallegato", targetNamespace = "")
        java.lang.String filenameallegato
    );

    // The filename form shared by most fetches here. Passing a filename taken from one operation's
    // WSresponse is up to the caller, since the interface defines no link between replies and
    // later requests.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getFERSMPdfFileIn", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMPdfFileIn")
    @ResponseWrapper(localName = "getFERSMPdfFileInResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.GetFERSMPdfFileInResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMPdfFileInRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/getFERSMPdfFileInResponse")
    public WSresponse getFERSMPdfFileIn(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename
    );

    // Sends a free-text reason after filename, matching rejectImpSDIFile in parameter list. The
    // two differ only in operation name, wrapper beans and action. The reason string is escaped by
    // the XML writer, so any characters the Java string holds reach the service as text.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "richiediRettificaFERSMFileIn", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.RichiediRettificaFERSMFileIn")
    @ResponseWrapper(localName = "richiediRettificaFERSMFileInResponse", targetNamespace = "http://api.tribfews.ciscoop.sm/", className = "it.dao.atlantis.fersm.proc.tribfews.RichiediRettificaFERSMFileInResponse")
    @Action(input = "http://api.tribfews.ciscoop.sm/tribfews/richiediRettificaFERSMFileInRequest", output = "http://api.tribfews.ciscoop.sm/tribfews/richiediRettificaFERSMFileInResponse")
    public WSresponse richiediRettificaFERSMFileIn(
        @WebParam(name = "token", targetNamespace = "")
        java.lang.String token,
        @WebParam(name = "codoe", targetNamespace = "")
        java.lang.Integer codoe,
        @WebParam(name = "filename", targetNamespace = "")
        java.lang.String filename,
        @WebParam(name = "reason", targetNamespace = "")
        java.lang.String reason
    );
}

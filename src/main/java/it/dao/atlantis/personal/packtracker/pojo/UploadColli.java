/*
 * Holds one row of the upload payload as public fields; each @JsonProperty fixes the JSON key to
 * the field's own name, so the keys sent match these names exactly.
 */
package it.dao.atlantis.personal.packtracker.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class UploadColli {

  @JsonProperty("tipoDoc")
  public String tipoDoc;

  @JsonProperty("numDoc")
  public String numDoc;

  @JsonProperty("serieDoc")
  public String serieDoc;

  @JsonProperty("esercizio")
  public String esercizio;

  @JsonProperty("dtDoc")
  public Date dtDoc;

  @JsonProperty("codCollo")
  public String codCollo;

  @JsonProperty("codSoggetto")
  public String codSoggetto;

  @JsonProperty("ragSoc")
  public String ragSoc;

}

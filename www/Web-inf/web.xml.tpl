<?xml version="1.0" encoding="UTF-8"?>
<!-- Modello del descrittore della cartella www: all'avvio del server WEB TomcatServer lo copia in
     web.xml con il percorso assoluto di php.ini al posto del segnaposto. -->
<web-app xmlns="http://xmlns.jcp.org/xml/ns/javaee"
         xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
         xsi:schemaLocation="http://xmlns.jcp.org/xml/ns/javaee http://xmlns.jcp.org/xml/ns/javaee/web-app_3_1.xsd"
         version="3.1">
  <display-name>Atlantis www</display-name>
  <context-param>
    <param-name>php.ini</param-name>
    <param-value>PAR_INI_PATH</param-value>
  </context-param>
  <welcome-file-list>
    <welcome-file>index.html</welcome-file>
  </welcome-file-list>
</web-app>

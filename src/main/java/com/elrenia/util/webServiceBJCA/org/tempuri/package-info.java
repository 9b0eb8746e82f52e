/**
 * Places this package's XML types and elements in the tempuri namespace, with local elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://tempuri.org/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

// Stand-in for ksoap2-android's SoapObject, which no registry here serves: only what the app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds each added property as a name and a value in two parallel lists, read back by position.
 */
public class SoapObject {

  final String namespace;

  final String name;

  final List<String> names = new ArrayList<String>();

  final List<Object> values = new ArrayList<Object>();

  public SoapObject(String namespace, String name) {
    this.namespace = namespace;
    this.name = name;
  }

  public SoapObject addProperty(String name, Object value) {
    names.add(name);
    values.add(value);
    return this;
  }

  public int getPropertyCount() {
    return values.size();
  }

  public Object getProperty(int index) {
    return values.get(index);
  }

  public String toString() {
    StringBuilder text = new StringBuilder(name).append('{');
    for (int i = 0; i < names.size(); i++) {
      text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
    }
    return text.append('}').toString();
  }

}

// Stand-in for vivo's ad SDK location value.
package com.vivo.mobilead.model;

public class VLocation {
}

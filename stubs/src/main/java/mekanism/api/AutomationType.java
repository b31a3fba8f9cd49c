// Stand-in for Mekanism's mekanism.api.AutomationType.
package mekanism.api;

public enum AutomationType {
   EXTERNAL, INTERNAL, MANUAL
}

// Stand-in for Mekanism's mekanism.api.Action.
package mekanism.api;

public enum Action {
   EXECUTE, SIMULATE;

   public boolean execute() {
      return this == EXECUTE;
   }
}

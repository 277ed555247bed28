/*
 * Mutable pair holding an account email and password as given.
 */
package com.tordania.syxme.omp.space;

public class AuthFields {

  public String email;
  public String pass;

  public AuthFields(String email, String pass){

     this.email = email;
     this.pass = pass;

  }

}

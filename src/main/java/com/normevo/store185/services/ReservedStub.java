/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.normevo.store185.services;

class ReservedStub {

}

package it.dao.atlantis.webapi;

/**
 * Un controller delle Web API: registra i propri endpoint sul router
 * (di norma con un {@link RouteBuilder}).
 */
public interface RestController {

	/**
	 * The routes added here are tried after those registered earlier, in call order.
	 */
	void registerRoutes(RequestRouter router);
}
